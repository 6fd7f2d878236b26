/*
 * Looks up the signed-in organization's theme through FeatureAccess.
 */
package epic.mychart.android.library.general;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.IPETheme;

import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.FeatureAccess;

/**
 * The theme of the organization the user is signed in to.
 */
public final class ThemeProvider {

    private ThemeProvider() {
    }

    @Nullable
    public static IPETheme getCurrentTheme() {
        WebServer server = FeatureAccess.getWebServer();
        // Null when FeatureAccess has no web server; otherwise it is whatever that server's
        // getTheme returns.
        return server == null ? null : server.getTheme();
    }
}
