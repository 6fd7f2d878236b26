/*
 * Decides whether in-app web pages can be used, from the web server settings FeatureAccess
 * reports.
 */
package epic.mychart.android.library.webapp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.FeatureAccess;

/**
 * Whether the organization's web pages can be shown in the app.
 */
public final class WebAppChecker {

    private WebAppChecker() {
    }

    public static boolean isWebAppAvailable() {
        return isWebAppAvailable(FeatureAccess.getWebAppSettings());
    }

    /**
     * @param settings the signed-in organization's server
     * @return whether the server has an address to load its pages from
     */
    public static boolean isWebAppAvailable(@Nullable WebServer settings) {
        // False for null settings and for a URL that is null or empty, since TextUtils.isEmpty
        // covers both.
        return settings != null && !TextUtils.isEmpty(settings.getUrl());
    }
}
