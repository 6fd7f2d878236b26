package epic.mychart.android.library.prelogin;

import android.content.Context;

import epic.mychart.android.library.community.CommunityManager;
import epic.mychart.android.library.customobjects.MyChartManager;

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
        if (MyChartManager.applicationContext == null) {
            MyChartManager.applicationContext = context.getApplicationContext();
        }
    }

    /**
     * @return true if this opened the next screen itself; false lets the login flow go on
     */
    public static boolean handleLoginCompleted(Context context) {
        return false;
    }

    public static void performAsyncLoginTasks(Context context) {
        CommunityManager.loadCommunity(context);
    }
}
