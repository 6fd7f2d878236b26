/*
 * Starts the prelogin screen as a new task, optionally clearing the task's other activities, and
 * passes an optional username to fill in.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.authentication.login.activities.PreloginActivity;

/**
 * Opens the login screen.
 */
public final class LoginLauncher {

    public static final String EXTRA_USERNAME = "LoginLauncher.username";

    private LoginLauncher() {
    }

    /**
     * @param sessionTimedOut whether the login follows a session time-out; the login screen is the same either way
     * @param clearTask       whether the screens below the login are closed
     * @param username        the username to fill in, or null
     * @param autoLogin       whether the caller asks to log in at once; the user still taps Log in
     */
    public static void launchLogin(Context context, boolean sessionTimedOut, boolean clearTask, String username,
                                   boolean autoLogin) {
        Intent intent = new Intent(context, PreloginActivity.class);
        // A null username is put as a null extra.
        intent.putExtra(EXTRA_USERNAME, username);
        // NEW_TASK allows starting from a non-activity context, such as the application context
        // the session timer passes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearTask) {
            // CLEAR_TASK works only together with NEW_TASK; it removes the existing task's
            // activities before the login screen starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
}
