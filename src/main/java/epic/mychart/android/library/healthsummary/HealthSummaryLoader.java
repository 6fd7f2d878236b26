/*
 * Static entry points that each build a web request, attach success and error listeners, and start
 * it with run, turning the reply into a callback. Health issues, screenings and immunizations go
 * through createRequest, which builds an authenticated GET for the current patient from the
 * FeatureAccess patient context. Goals go through PersonalNotesServices. Failures reach the
 * callbacks either as the request's exception or as a new ErrorInfo, depending on the callback
 * interface.
 */
package epic.mychart.android.library.healthsummary;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.UrlProvider;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import epic.mychart.android.library.community.CommunityManager;
import epic.mychart.android.library.customobjects.ErrorInfo;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.CommunityUtil;
import epic.mychart.android.library.utilities.FeatureAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the health summary data of the current patient. The requests run in the background and
 * every callback runs later on the main thread.
 */
public final class HealthSummaryLoader {

    public interface HealthIssuesCallback {
        void onSuccess(List<HealthIssue> issues, List<OrganizationInfo> organizations, boolean isEnabled);

        void onFailure(ErrorInfo errorInfo);
    }

    public interface PatientGoalsCallback {
        void onSuccess(PersonalNotesData personalNotes);

        void onFailure(WebServiceFailedException error);
    }

    public interface ScreeningsCallback {
        void onSuccess(List<Screening> screeningsList);

        void onFailure(WebServiceFailedException e);
    }

    public interface ImmunizationsCallback {
        void onSuccess(List<Immunization> immunizationsList);

        void onFailure(ErrorInfo errorInfo);
    }

    public interface SaveGoalListener {
        void onSaveFailed();

        void onRetry();
    }

    /**
     * Unlike PatientGoalsCallback, onLoaded may receive null and onFailure may receive a null
     * exception.
     */
    public interface GoalLoadListener {
        void onLoaded(@Nullable PersonalNotesData goal);

        void onFailure(@Nullable WebServiceFailedException exception);
    }

    private HealthSummaryLoader() {
    }

    public static void loadHealthIssues(HealthIssuesCallback cb) {
        // onSuccess is handed to CommunityManager.whenLoaded, so hasLinkedOrganizations is read
        // inside that deferred call.
        createRequest("getHealthIssues", ResponseFormat.XML, HealthIssuesResponse.class)
                .setOnCompleteListener(response -> CommunityManager.whenLoaded(() -> cb.onSuccess(
                        response.getHealthIssues(), response.getFailedOrganizations(), CommunityUtil.hasLinkedOrganizations())))
                .setOnErrorListener(error -> cb.onFailure(new ErrorInfo()))
                .run();
    }

    /**
     * The reply passes through goalOrEmpty, so onSuccess always gets note data with a non-null
     * list, even when the server returns nothing.
     */
    public static void loadPatientGoals(PatientGoalsCallback cb, PersonalNoteType type) {
        PersonalNotesServices.getInstance().createGetRequest(FeatureAccess.getPatientContext(), type)
                .setOnCompleteListener(response -> cb.onSuccess(goalOrEmpty(response, type)))
                .setOnErrorListener(error -> cb.onFailure(error))
                .run();
    }

    public static void loadScreenings(ScreeningsCallback cb) {
        // Wrapping Arrays.asList in an ArrayList gives the callback a list that can grow or
        // shrink, which the fixed-size Arrays.asList view cannot.
        createRequest("getScreenings", ResponseFormat.JSON, Screening[].class)
                .setOnCompleteListener(response -> cb.onSuccess(new ArrayList<>(Arrays.asList(response))))
                .setOnErrorListener(error -> cb.onFailure(error))
                .run();
    }

    public static void loadImmunizations(ImmunizationsCallback cb) {
        // Same request shape as loadScreenings, but a failure is reported as a new ErrorInfo
        // instead of the request's exception.
        createRequest("getImmunizations", ResponseFormat.JSON, Immunization[].class)
                .setOnCompleteListener(response -> cb.onSuccess(new ArrayList<>(Arrays.asList(response))))
                .setOnErrorListener(error -> cb.onFailure(new ErrorInfo()))
                .run();
    }

    /**
     * Saves the goal text, one note per line. A successful save calls onRetry, which reloads.
     */
    public static void saveGoal(SaveGoalListener listener, String goal) {
        // String.split drops trailing empty strings: the goal "a\n\nb" saves three notes (a, an
        // empty one, b), "a\n" saves just a, and "" saves one empty note.
        PersonalNotesData data = new PersonalNotesData(PersonalNoteType.PatientGoals, new ArrayList<>(Arrays.asList(goal.split("\n"))));
        PersonalNotesServices.getInstance().createSaveRequest(FeatureAccess.getPatientContext(), data)
                .setOnCompleteListener(response -> {
                    // A null reply and a reply whose Success is false both count as failures, just
                    // like a request error.
                    if (response != null && response.isSuccess()) {
                        listener.onRetry();
                    } else {
                        listener.onSaveFailed();
                    }
                })
                .setOnErrorListener(error -> listener.onSaveFailed())
                .run();
    }

    /**
     * Unlike loadPatientGoals, a null reply reaches onLoaded as null rather than being replaced
     * with empty data.
     */
    public static void loadGoals(GoalLoadListener listener, PersonalNoteType type) {
        PersonalNotesServices.getInstance().createGetRequest(FeatureAccess.getPatientContext(), type)
                .setOnCompleteListener(response -> listener.onLoaded(response == null ? null : response.getPersonalNotesInfo()))
                .setOnErrorListener(error -> listener.onFailure(error))
                .run();
    }

    /**
     * Guarantees a non-null result with a non-null note list; when the reply's list is null, it is
     * set on the reply's own data object, not on a copy.
     */
    private static PersonalNotesData goalOrEmpty(PersonalNotesResponse response, PersonalNoteType type) {
        PersonalNotesData goal = response == null ? null : response.getPersonalNotesInfo();
        if (goal == null) {
            return new PersonalNotesData(type, new ArrayList<>());
        }
        if (goal.getPersonalNoteList() == null) {
            goal.setPersonalNoteList(new ArrayList<>());
        }
        return goal;
    }

    /**
     * A GET request to {Interconnect URL}_2023/{patient index}/{name} for the current patient.
     */
    private static <T> IWebService<T> createRequest(String name, ResponseFormat format, Class<T> responseType) {
        PatientContext context = FeatureAccess.getPatientContext();
        // The base URL comes from the patient first, then the user, then UrlProvider; each is
        // tried only when the previous one is null or empty.
        String apiPath = context.getPatient().getWebServiceUrl(UrlType.Interconnect);
        if (StringUtils.isNullOrEmpty(apiPath)) {
            apiPath = context.getUser().getWebServiceUrl(UrlType.Interconnect);
        }
        if (StringUtils.isNullOrEmpty(apiPath)) {
            apiPath = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
        }
        int patientIndex = ((IPEPatientIndex) context.getPatient()).getPatientIndex();

        IWebService<T> request = new WebService<>(false);
        // Nothing is inserted between the base and "_2023/": a base of A, patient index 3 and name
        // getScreenings give A_2023/3/getScreenings.
        request.setUrl(apiPath + "_2023/" + patientIndex + "/" + name);
        request.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
        // Every request carries the user's token as the Authorization value plus locale, device id
        // and website name headers, and the response processor gets the same patient context.
        request.setAuthorization("MyChart " + context.getUser().getToken(TokenType.MyChart));
        request.addHeader("X-Epic-Locale", context.getUser().getLocaleString());
        request.addHeader("X-Epic-DeviceID", context.getUser().getDeviceID());
        request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
        request.setResponseProcessor(WebProcessorProvider.getResponseProcessor(format, responseType, context));
        return request;
    }
}
