/*
 * Factory for the two requests that fetch stored binary resources, one scoped to the user and one
 * to a patient. getInstance lazily creates a single implementation. Each method has createRequest
 * set up the URL, user agent, authorization and headers from the context, then adds its own
 * parameters. Requests are encoded as JSON, and replies go to a DataResponseProcessor bound to the
 * same context.
 */
package com.brivitra.patientengagement.core.utilities.blob;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.UrlProvider;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.brivitra.patientengagement.core.webservice.processor.DataResponseProcessor;

/**
 * Builds the requests declared in IBlobResourceWebServiceAPI. The reply body is the resource's
 * bytes.
 */
public class GeneratedBlobResourceWebServiceAPI {

    private static IBlobResourceWebServiceAPI instance;

    @NonNull
    public static IBlobResourceWebServiceAPI getInstance() {
        // Created on first use and reused after that; nothing resets it.
        if (instance == null) {
            instance = new BlobResourceWebServiceAPIImpl();
        }
        return instance;
    }

    private static class BlobResourceWebServiceAPIImpl implements IBlobResourceWebServiceAPI {

        @Override
        public IWebService<byte[]> getUserBlobResource(UserContext userContext, String blobResourceID, String organizationID) {
            IWebService<byte[]> webservice = createRequest(userContext, "Shared/GetUserBlobResource");
            webservice.addParameter("BlobResourceID", blobResourceID);
            webservice.addParameter("OrganizationID", organizationID);
            return webservice;
        }

        @Override
        public IWebService<byte[]> getPatientBlobResource(PatientContext patientContext, String ticket, String organizationID) {
            // The path carries a placeholder that createRequest fills with the patient's index.
            IWebService<byte[]> webservice = createRequest(patientContext, "{PatientIndex}/Shared/GetBlobResource");
            webservice.addParameter("Ticket", ticket);
            webservice.addParameter("OrganizationID", organizationID);
            return webservice;
        }

        /**
         * The base URL is the patient's Interconnect URL, else the user's, else UrlProvider's, with
         * "_2016" joined onto it; "{PatientIndex}" in the path takes the patient's index.
         */
        private static IWebService<byte[]> createRequest(UserContext context, String path) {
            IWebService<byte[]> webservice = new WebService<>(false);
            // Only a PatientContext can supply a patient; for a plain UserContext the patient
            // stays null, and the user's URL or the shared one is used.
            IPEPatient patient = context instanceof PatientContext ? ((PatientContext) context).getPatient() : null;
            String url = null;
            if (patient != null) {
                url = patient.getWebServiceUrl(UrlType.Interconnect);
            }
            // Each fallback runs only while the URL is still null or empty, so an empty patient
            // URL falls through to the user's URL.
            if (StringUtils.isNullOrEmpty(url) && context.getUser() != null) {
                url = context.getUser().getWebServiceUrl(UrlType.Interconnect);
            }
            if (StringUtils.isNullOrEmpty(url)) {
                url = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }
            if (patient instanceof IPEPatientIndex) {
                // With patient index 3 the path becomes "3/Shared/GetBlobResource".
                path = path.replace("{PatientIndex}", "" + ((IPEPatientIndex) patient).getPatientIndex());
            }
            Uri.Builder builder = new Uri.Builder();
            // The suffix is joined onto the end of the base string itself, not added as a new
            // segment; appendEncodedPath then inserts a slash, so base B gives
            // "B_2016/Shared/GetUserBlobResource".
            builder.encodedPath(url + "_2016");
            builder.appendEncodedPath(path);

            webservice.setUrl(builder.build().toString());
            webservice.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // The authorization value is the user's token for its token type after a fixed scheme
            // word; the locale, the device ID and the organization's website name each go in a
            // header of their own.
            webservice.setAuthorization("MyChart " + context.getUser().getToken(TokenType.MyChart));
            webservice.addHeader("X-Epic-Locale", context.getUser().getLocaleString());
            webservice.addHeader("X-Epic-DeviceID", context.getUser().getDeviceID());
            webservice.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());

            // The request processor encodes as JSON, and the response processor receives the same
            // context the URL was built from.
            webservice.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            webservice.setResponseProcessor(new DataResponseProcessor<>(context));
            return webservice;
        }
    }
}
