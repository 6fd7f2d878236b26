/*
 * Keeps the one phonebook list for the process in a singleton and refreshes it from a web service
 * that returns a JSON array of entries. A successful load replaces the list and reports its
 * entries to the listener. After a failed load, the previous list is reported instead, marked as
 * from the cache, and only an empty list turns into a failure. getServers hands out the live list,
 * so its contents change when a later load completes.
 */
package epic.mychart.android.library.prelogin.phonebook;

import android.content.Context;

import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import epic.mychart.android.library.customobjects.ErrorInfo;
import epic.mychart.android.library.customobjects.ResultList;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.PreferenceStore;

/**
 * The organizations the user can sign in to.
 */
public final class PhonebookManager {

    /**
     * The setting that holds the phonebook's address.
     */
    public static final String PHONEBOOK_URL_KEY = "PhonebookUrl";

    /**
     * Created when the class loads, so every caller shares this one list.
     */
    private static final PhonebookManager INSTANCE = new PhonebookManager();

    private final List<WebServer> servers = new ArrayList<>();

    /**
     * Told when the phonebook has loaded or could not be loaded.
     */
    public interface PhonebookListener {
        void onPhonebookLoaded(ResultList<WebServer> serverList, boolean fromCache);

        void onPhonebookLoadFailed(ErrorInfo errorInfo);
    }

    private PhonebookManager() {
    }

    public static PhonebookManager getInstance() {
        return INSTANCE;
    }

    public List<WebServer> getServers() {
        return servers;
    }

    /**
     * Loads the phonebook from the address the {@link #PHONEBOOK_URL_KEY} setting holds. When that
     * fails, the phonebook loaded before is reported as from the cache, or else the failure.
     */
    public static void loadPhonebook(Context context, PhonebookListener listener) {
        new WebService<WebServer[]>(false)
                .setUrl(PreferenceStore.getString(PHONEBOOK_URL_KEY))
                .setUserAgent(UserAgentProvider.getInstance().getUserAgent())
                .setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, WebServer[].class, null))
                .setOnCompleteListener(servers -> {
                    // Cleared before adding, so entries dropped from the phonebook don't linger. A
                    // response of an empty array leaves the list empty.
                    INSTANCE.servers.clear();
                    INSTANCE.servers.addAll(Arrays.asList(servers));
                    report(listener, false);
                })
                .setOnErrorListener(error -> {
                    // Example: a first load that fails calls onPhonebookLoadFailed with a blank
                    // ErrorInfo. After a load of three servers, a later failing load reports those
                    // three with fromCache true.
                    if (INSTANCE.servers.isEmpty()) {
                        listener.onPhonebookLoadFailed(new ErrorInfo());
                    } else {
                        report(listener, true);
                    }
                })
                .run();
    }

    private static void report(PhonebookListener listener, boolean fromCache) {
        // The entries go into a new ResultList rather than passing the shared list itself. A later
        // load's clear is then not done to the list the listener was given.
        ResultList<WebServer> result = new ResultList<>();
        result.getList().addAll(INSTANCE.servers);
        listener.onPhonebookLoaded(result, fromCache);
    }
}
