/*
 * Fetches an organization's login theme as JSON from a path resolved against the stored phonebook
 * URL, and reports the result through a listener. The request is built step by step on a
 * WebService and started with run. On success the theme is first stored on WebServer entries and
 * then passed on. On error the listener receives null, so it hears from both outcomes.
 */
package epic.mychart.android.library.general;

import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.login.models.LoginTheme;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;

import java.net.URI;

import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.prelogin.phonebook.PhonebookManager;
import epic.mychart.android.library.utilities.PreferenceStore;

/**
 * Loads an organization's theme from the server that serves the phonebook.
 */
public final class ThemeLoader {

    private ThemeLoader() {
    }

    /**
     * Loads the theme of the entry's organization, keeps it on the entry when it is a {@link WebServer}
     * and hands it to the listener; a theme that could not be loaded is handed over as null.
     */
    public static void loadThemeForServer(IAuthenticationComponentAPI.IPhonebookEntry entry, boolean loadFullTheme,
                                          String groupId,
                                          IAuthenticationComponentHostingApplication.IThemeListener listener) {
        String phonebookUrl = PreferenceStore.getString(PhonebookManager.PHONEBOOK_URL_KEY);
        // The relative path follows URI resolution rules, so it replaces the last segment of a
        // base that has no trailing slash: a base path of /a/b with org id 7 gives /a/theme/7,
        // while /a/b/ gives /a/b/theme/7.
        new WebService<LoginTheme>(false)
                .setUrl(URI.create(phonebookUrl).resolve("theme/" + entry.getOrgId()).toString())
                .setUserAgent(UserAgentProvider.getInstance().getUserAgent())
                .setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, LoginTheme.class, null))
                .setOnCompleteListener(theme -> {
                    // Only WebServer entries keep the theme; other phonebook entries still pass it
                    // to the listener but hold nothing.
                    if (entry instanceof WebServer) {
                        ((WebServer) entry).setTheme(theme);
                    }
                    listener.onThemeLoaded(theme);
                })
                .setOnErrorListener(error -> listener.onThemeLoaded(null))
                .run();
    }
}
