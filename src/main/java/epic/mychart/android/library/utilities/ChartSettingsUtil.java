/*
 * Saves, per username, the app id and whether the license agreement was accepted. Each key is a
 * fixed prefix with the username appended.
 */
package epic.mychart.android.library.utilities;

import epic.mychart.android.library.customobjects.MyChartManager;

/**
 * Per-user chart settings kept on the device.
 */
public final class ChartSettingsUtil {

    private static final String KEY_APP_ID = "ChartSettings_AppId_";
    private static final String KEY_EULA_ACCEPTED = "ChartSettings_EulaAccepted_";

    private ChartSettingsUtil() {
    }

    /**
     * Records the id of the app the user signs in with and whether the user accepted the EULA.
     */
    public static void checkAppId(String username, boolean eulaAccepted) {
        // Branded apps store their own app id from the manager; all other apps store the fixed
        // value "2".
        String appId = MyChartManager.isBrandedApp() ? MyChartManager.getAppId() : "2";
        PreferenceStore.putString(KEY_APP_ID + username, appId);
        PreferenceStore.putBoolean(KEY_EULA_ACCEPTED + username, eulaAccepted);
    }
}
