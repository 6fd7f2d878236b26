package epic.mychart.android.library.prelogin.phonebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.customobjects.ErrorInfo;
import epic.mychart.android.library.customobjects.ResultList;
import epic.mychart.android.library.prelogin.WebServer;

/**
 * The organizations the user can sign in to.
 */
public final class PhonebookManager {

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
     * Reports the phonebook held on the device, or a failure when there is none.
     */
    public static void loadPhonebook(Context context, PhonebookListener listener) {
        List<WebServer> servers = INSTANCE.getServers();
        if (servers.isEmpty()) {
            listener.onPhonebookLoadFailed(new ErrorInfo());
            return;
        }
        ResultList<WebServer> result = new ResultList<>();
        result.getList().addAll(servers);
        listener.onPhonebookLoaded(result, true);
    }
}
