/*
 * Static steps around signing in: keeping the application context for later branding reads, saving
 * the signed-in server, and starting the community load.
 */
package epic.mychart.android.library.prelogin;

import android.content.Context;

import epic.mychart.android.library.community.CommunityManager;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.utilities.FeatureAccess;

/**
 * Work done around signing in.
 */
public final class PreloginUtil {

    private PreloginUtil() {
    }

    /**
     * Makes the app's branding readable before the login screen shows.
     */
    public static void performLoadingBrandingTasks(Context context) {
        // Set only once. The application context is stored rather than the caller's, because an
        // activity context would be held past the activity's life.
        if (MyChartManager.applicationContext == null) {
            MyChartManager.applicationContext = context.getApplicationContext();
        }
    }

    /**
     * Saves the server the user signed in to as the device's saved server.
     *
     * @return true if this opened the next screen itself; false lets the login flow go on
     */
    public static boolean handleLoginCompleted(Context context) {
        FeatureAccess.getWebServer().saveServer(context);
        // Always false, so the caller always continues the normal login flow.
        return false;
    }

    public static void performAsyncLoginTasks(Context context) {
        CommunityManager.loadCommunity(context);
    }
}
