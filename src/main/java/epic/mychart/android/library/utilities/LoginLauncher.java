package epic.mychart.android.library.utilities;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.authentication.login.activities.PreloginActivity;

/**
 * Opens the login screen.
 */
public final class LoginLauncher {

    public static final String EXTRA_SESSION_TIMED_OUT = "LoginLauncher.sessionTimedOut";
    public static final String EXTRA_USERNAME = "LoginLauncher.username";
    public static final String EXTRA_AUTO_LOGIN = "LoginLauncher.autoLogin";

    private LoginLauncher() {
    }

    /**
     * @param sessionTimedOut whether the login follows a session time-out
     * @param clearTask       whether the screens below the login are closed
     * @param username        the username to fill in, or null
     * @param autoLogin       whether to log in at once with the saved login of that username
     */
    public static void launchLogin(Context context, boolean sessionTimedOut, boolean clearTask, String username,
                                   boolean autoLogin) {
        Intent intent = new Intent(context, PreloginActivity.class);
        intent.putExtra(EXTRA_SESSION_TIMED_OUT, sessionTimedOut);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_AUTO_LOGIN, autoLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
}
