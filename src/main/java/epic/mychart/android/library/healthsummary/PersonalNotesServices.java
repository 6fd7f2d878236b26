/*
 * Builds the save and get web requests for a patient's personal notes through a lazily created
 * factory. Both requests resolve the same base path, add a versioned suffix and a patient-indexed
 * endpoint, attach the user's token and three identifying headers, and use JSON for both request
 * and response. The save request sends the notes object as its parameter, and the get request
 * sends the note type.
 */
package epic.mychart.android.library.healthsummary;

import android.net.Uri;

import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.UrlProvider;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * Provides the factory used to create personal notes web service requests.
 */
public class PersonalNotesServices {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PersonalNotesServiceFactory instance = null;

    /**
     * Gets the instance of the PersonalNotesServiceFactory that will be used to create web
     * service requests.
     *
     * @return An instance of PersonalNotesServiceFactory
     */
    public static PersonalNotesServiceFactory getInstance() {
        if (instance == null) {
            instance = new PersonalNotesWebServices();
        }
        return instance;
    }

    private static class PersonalNotesWebServices implements PersonalNotesServiceFactory {

        /**
         * The base path is taken from the patient, then from the user, then from the global URL
         * provider, each step running only when the previous one left it null or empty.
         */
        @Override
        public IWebService<PersonalNotesSaveResponse> createSaveRequest(PatientContext context, PersonalNotesData personalNotesData) {
            IWebService<PersonalNotesSaveResponse> request = new WebService<>(false);
            Uri.Builder uriBuilder = new Uri.Builder();
            String apiPath = null;
            if (context != null) {
                if (context.getPatient() != null) {
                    apiPath = context.getPatient().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isNullOrEmpty(apiPath)) {
                    if (context.getUser() != null) {
                        apiPath = context.getUser().getWebServiceUrl(UrlType.Interconnect);
                    }
                }
            }

            // A null context skips straight to the global provider.
            if (StringUtils.isNullOrEmpty(apiPath)) {
                apiPath = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }

            // The suffix is added to the base path itself, and appendEncodedPath then adds a
            // separator, so a base "P" and patient index 2 give "P_2023/2/savePersonalNotes".
            uriBuilder.encodedPath(apiPath + "_2023");
            String path = "{PatientIndex}/savePersonalNotes";
            // Without a patient that implements IPEPatientIndex, the placeholder stays in the path
            // as written.
            if (context != null && context.getPatient() instanceof IPEPatientIndex) {
                path = path.replace("{PatientIndex}", "" + ((IPEPatientIndex) context.getPatient()).getPatientIndex());
            }
            uriBuilder.appendEncodedPath(path);


            request.setUrl(uriBuilder.build().toString());
            request.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // Unlike the URL lookup, the token and headers read the context's user and
            // organization directly, so these steps need a non-null context with both.
            request.setAuthorization("MyChart " + context.getUser().getToken(TokenType.MyChart));

            request.addHeader("X-Epic-Locale", context.getUser().getLocaleString());
            request.addHeader("X-Epic-DeviceID", context.getUser().getDeviceID());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());

            // Set the request format
            request.setRequestProcessor(
                    WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));

            // Responses are parsed from JSON into PersonalNotesSaveResponse using the patient
            // context.
            request.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, PersonalNotesSaveResponse.class, context));

            // The key matches the name under which PersonalNotesResponse reads the same data.
            request.addParameter("PersonalNotesInfo", personalNotesData);

            return request;
        }


        /**
         * Builds the URL and headers exactly as createSaveRequest does, differing only in the
         * endpoint, the response type and the parameter.
         */
        @Override
        public IWebService<PersonalNotesResponse> createGetRequest(PatientContext context, PersonalNoteType type) {
            IWebService<PersonalNotesResponse> request = new WebService<>(false);
            Uri.Builder uriBuilder = new Uri.Builder();
            String apiPath = null;
            if (context != null) {
                if (context.getPatient() != null) {
                    apiPath = context.getPatient().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isNullOrEmpty(apiPath)) {
                    if (context.getUser() != null) {
                        apiPath = context.getUser().getWebServiceUrl(UrlType.Interconnect);
                    }
                }
            }

            if (StringUtils.isNullOrEmpty(apiPath)) {
                apiPath = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }

            // With base "P" and index 2, this yields "P_2023/2/getPersonalNotes".
            uriBuilder.encodedPath(apiPath + "_2023");
            String path = "{PatientIndex}/getPersonalNotes";
            if (context != null && context.getPatient() instanceof IPEPatientIndex) {
                path = path.replace("{PatientIndex}", "" + ((IPEPatientIndex) context.getPatient()).getPatientIndex());
            }
            uriBuilder.appendEncodedPath(path);


            request.setUrl(uriBuilder.build().toString());
            request.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            request.setAuthorization("MyChart " + context.getUser().getToken(TokenType.MyChart));

            request.addHeader("X-Epic-Locale", context.getUser().getLocaleString());
            request.addHeader("X-Epic-DeviceID", context.getUser().getDeviceID());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());

            // Set the request format
            request.setRequestProcessor(
                    WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));

            request.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, PersonalNotesResponse.class, context));

            // The requested note type is sent as the only parameter.
            request.addParameter("NoteType", type);

            return request;
        }
    }
}
