/*
 * Keeps one shared record of the user's linked organizations and refresh state, and calls the
 * community web services for the current patient. loadCommunity resets that record and fetches the
 * organization list, while whenLoaded queues tasks until the reply or error arrives. refreshData
 * asks the organizations for new data and reports progress to listeners through local broadcasts.
 * Both build their requests with createRequest, which reads the patient, the user token and the
 * token set by setContextToken, so a patient context must exist before either is called.
 */
package epic.mychart.android.library.community;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.ui.CommunityDataSourceRefreshView.CommunityDataRefreshInfo;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.CommunityUtil;
import epic.mychart.android.library.utilities.FeatureAccess;

/**
 * The user's linked organizations and the data shared with them.
 */
public final class CommunityManager {

    private static final String ACTION_REFRESH_BANNER_NEED_UPDATE = "epic.mychart.android.library.utilities.COMMUNITY_REFRESH_BANNER_NEED_UPDATE";
    private static final String EXTRA_REFRESH_BANNER_UPDATE = "epic.mychart.android.library.utilities.COMMUNITY_NOTIFICATION_REFRESH_BANNER_UPDATE_KEY";
    private static final String ACTION_SHOULD_REFRESH_H2G_DATA = "epic.mychart.android.library.utilities.SHOULD_REFRESH_H2G_DATA";
    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
     */
    private static final long FRESH_MILLIS = 10 * 60 * 1000;

    private static final CommunityManager INSTANCE = new CommunityManager();

    private List<OrganizationInfo> linkedOrganizations = new ArrayList<>();
    /**
     * Time of the last successful refreshData, or 0 after loadCommunity; 0 keeps isDataFresh false
     * until a refresh succeeds.
     */
    private long refreshedAt;
    private String updateContext;
    private String contextToken;
    private boolean loading;
    /**
     * Tasks handed to whenLoaded while loading is true; loadFinished runs them in order and then
     * empties the list.
     */
    private final List<Runnable> waitingForLoad = new ArrayList<>();

    private CommunityManager() {
    }

    public static CommunityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the user's linked organizations.
     */
    public static void loadCommunity(Context context) {
        // Reset before the feature check, so with community disabled the list stays empty and the
        // data counts as stale.
        INSTANCE.linkedOrganizations = new ArrayList<>();
        INSTANCE.refreshedAt = 0;
        if (!CommunityUtil.isCommunityEnabled()) {
            return;
        }
        INSTANCE.loading = true;
        INSTANCE.createRequest("getLinkedOrganizations", OrganizationInfo[].class)
                .setOnCompleteListener(response -> {
                    INSTANCE.linkedOrganizations = new ArrayList<>(Arrays.asList(response));
                    // The reply and the error both end the load, so queued tasks run either way;
                    // after an error the list stays empty.
                    INSTANCE.loadFinished();
                })
                .setOnErrorListener(error -> INSTANCE.loadFinished())
                .run();
    }

    /**
     * Runs the task on the main thread once the load that loadCommunity started has answered or failed, or at once
     * when no load is running.
     */
    public static void whenLoaded(Runnable task) {
        if (INSTANCE.loading) {
            INSTANCE.waitingForLoad.add(task);
        } else {
            // With community disabled, loadCommunity never sets loading, so tasks run at once
            // unless an earlier load is still pending.
            task.run();
        }
    }

    private void loadFinished() {
        // Cleared before the tasks run, so a task that calls whenLoaded runs its own task at once
        // instead of adding to the list being looped over.
        loading = false;
        for (Runnable task : waitingForLoad) {
            task.run();
        }
        waitingForLoad.clear();
    }

    /**
     * Asks the linked organizations for fresh data of the kind set by {@link #setUpdateContext}.
     */
    public static void refreshData(Context context) {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        // Listeners first see refreshing=true. Exactly one outcome follows: refreshing=false with
        // failed=false plus the H2G refresh action, or refreshing=false with failed=true.
        broadcasts.sendBroadcast(bannerUpdate(true, false));
        INSTANCE.createRequest("refreshCommunityData", Object.class)
                .addParameter("UpdateContext", INSTANCE.updateContext)
                .setOnCompleteListener(response -> {
                    // Only success moves the freshness clock; a failed refresh leaves isDataFresh
                    // as it was.
                    INSTANCE.refreshedAt = System.currentTimeMillis();
                    broadcasts.sendBroadcast(bannerUpdate(false, false));
                    broadcasts.sendBroadcast(new Intent(ACTION_SHOULD_REFRESH_H2G_DATA));
                })
                .setOnErrorListener(error -> broadcasts.sendBroadcast(bannerUpdate(false, true)))
                .run();
    }

    private static Intent bannerUpdate(boolean refreshing, boolean failed) {
        return new Intent(ACTION_REFRESH_BANNER_NEED_UPDATE)
                .putExtra(EXTRA_REFRESH_BANNER_UPDATE, new CommunityDataRefreshInfo(refreshing, failed));
    }

    public List<OrganizationInfo> getLinkedOrganizations() {
        return linkedOrganizations;
    }

    public boolean isDataFresh() {
        // Example: refreshed at 1000000 ms and checked at 1500000 ms gives 500000 < 600000, so
        // fresh; checked at 1700000 ms, 700000 is not below the limit, so stale.
        return System.currentTimeMillis() - refreshedAt < FRESH_MILLIS;
    }

    /**
     * @param updateContext the kind of data that the next refresh asks for
     */
    public void setUpdateContext(String updateContext) {
        this.updateContext = updateContext;
    }

    public void setContextToken(String contextToken) {
        this.contextToken = contextToken;
    }

    /**
     * A request to {Interconnect URL}_2023/{patient index}/{name} for the current patient.
     */
    private <T> IWebService<T> createRequest(String name, Class<T> responseType) {
        PatientContext context = FeatureAccess.getPatientContext();
        // The current patient must also implement IPEPatientIndex, as PatientAccess does, or the
        // cast throws ClassCastException.
        int patientIndex = ((IPEPatientIndex) context.getPatient()).getPatientIndex();
        // For example, an Interconnect base URL X, patient index 0 and name getLinkedOrganizations
        // give X_2023/0/getLinkedOrganizations.
        return new WebService<T>(false)
                .setUrl(context.getPatient().getWebServiceUrl(UrlType.Interconnect) + "_2023/" + patientIndex + "/" + name)
                .setUserAgent(UserAgentProvider.getInstance().getUserAgent())
                .setAuthorization("MyChart " + context.getUser().getToken(TokenType.MyChart))
                .addHeader("X-Community-Context-Token", contextToken)
                .setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON))
                .setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, responseType, context));
    }
}
