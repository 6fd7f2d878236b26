package epic.mychart.android.library.general;

import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;

import epic.mychart.android.library.prelogin.WebServer;

/**
 * Loads an organization's theme.
 */
public final class ThemeLoader {

    private ThemeLoader() {
    }

    /**
     * Hands the entry's theme to the listener; entries that are not organizations of this app have none.
     */
    public static void loadThemeForServer(IAuthenticationComponentAPI.IPhonebookEntry entry, boolean loadFullTheme,
                                          String groupId,
                                          IAuthenticationComponentHostingApplication.IThemeListener listener) {
        listener.onThemeLoaded(entry instanceof WebServer ? ((WebServer) entry).getTheme() : null);
    }
}
