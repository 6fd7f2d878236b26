/*
 * Reads build and branding flags and strings from the app's resources through a static application
 * context that WPAPIApplication.onCreate sets. Every lookup goes through getBoolean or getString,
 * which tolerate a missing context: before onCreate every flag reads false and every string null.
 * isCustomServerEnabled is derived from the branded flag, and getMainActivityIntentInternal always
 * targets MainActivity.
 */
package epic.mychart.android.library.customobjects;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.BoolRes;
import androidx.annotation.StringRes;

import com.brivitra.patientengagement.core.deeplink.IDeepLink;

import epic.mychart.android.library.R;
import epic.mychart.android.library.springboard.MainActivity;

/**
 * How this app is built and distributed, read from its branding resources.
 */
public final class MyChartManager {

    /**
     * Public and writable; whatever is assigned here is what every lookup reads.
     */
    public static Context applicationContext;

    private static final MyChartManager INSTANCE = new MyChartManager();

    private MyChartManager() {
    }

    public static MyChartManager getMyChartManager() {
        return INSTANCE;
    }

    public static boolean isEpicSubmittedApp() {
        return getBoolean(R.bool.wp_lib_is_maker_submitted_app);
    }

    public static boolean isSelfSubmittedApp() {
        return getBoolean(R.bool.wp_lib_is_self_submitted_app);
    }

    public static boolean isBrandedApp() {
        return getBoolean(R.bool.wp_lib_is_branded_app);
    }

    public static boolean shouldEnableLogoutButton() {
        return getBoolean(R.bool.wp_lib_enable_logout_button);
    }

    public static boolean shouldHideToolBar() {
        return getBoolean(R.bool.wp_lib_hide_tool_bar);
    }

    public static String getPrivacyPolicyURL() {
        return getString(R.string.wp_lib_privacy_policy_url);
    }

    public static String getApplicationKey() {
        return getString(R.string.wp_lib_application_key);
    }

    public static String getAppId() {
        return getString(R.string.wp_lib_app_id);
    }

    /**
     * @return an intent that opens the app's main screen
     */
    public static Intent getMainActivityIntentInternal(Context context, IDeepLink deepLink) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * @return whether the user may enter a server address of their own
     */
    public boolean isCustomServerEnabled() {
        // Before the context is set, isBrandedApp reads false, so custom servers count as enabled.
        return !isBrandedApp();
    }

    private static boolean getBoolean(@BoolRes int id) {
        // Short-circuits on a null context and gives false without touching resources.
        return applicationContext != null && applicationContext.getResources().getBoolean(id);
    }

    private static String getString(@StringRes int id) {
        // Null when no context is set, so callers of the string getters must handle null.
        return applicationContext == null ? null : applicationContext.getString(id);
    }
}
