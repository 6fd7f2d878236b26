/*
 * Builds the request that fetches a provider's photo from blob storage, behind a singleton that
 * implements IBlobImageWebServiceAPI. The base URL comes from the patient, then the user, then the
 * app-wide UrlProvider. It gets a "_2016" suffix and a path with the patient index, then auth,
 * locale, device and website headers, JSON processors and five named parameters. The request is
 * returned without being run, so the caller attaches its listeners and calls run, as ImageLoader
 * does.
 */
package com.brivitra.patientengagement.core.images;

import android.net.Uri;

import androidx.annotation.NonNull;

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

public class GeneratedBlobImageWebServiceAPI {

    /**
     * Created on the first getInstance call and reused for every later one.
     */
    private static IBlobImageWebServiceAPI instance;

    @NonNull
    public static IBlobImageWebServiceAPI getInstance() {
        if (instance == null) {
            instance = new BlobImageWebServiceAPIImpl();
        }

        return instance;
    }


    private static class BlobImageWebServiceAPIImpl implements IBlobImageWebServiceAPI {

        @Override
        public IWebService<ProviderBlobPhotoResponse> getProviderBlobPhoto(PatientContext patientContext, String serID, String organizationID, boolean isExternal, boolean isSerIDEncrypted, boolean requestBlobResourceTicketInsteadOfBytes) {

            // The WebService is configured step by step below and handed back unstarted.
            IWebService<ProviderBlobPhotoResponse> webservice = new WebService<>(false);
            Uri.Builder builder = new Uri.Builder();
            String url = null;
            // The base URL falls back in order: the patient's Interconnect URL, then the user's,
            // then the global UrlProvider when both are null or empty.
            if (patientContext != null) {
                if (patientContext.getPatient() != null) {
                    url = patientContext.getPatient().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isNullOrEmpty(url) && patientContext.getUser() != null) {
                    url = patientContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if (StringUtils.isNullOrEmpty(url)) {
                url = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }
            // The suffix is joined straight onto the base URL string, so a base of "X" gives the
            // path "X_2016".
            builder.encodedPath(url + "_2016");

            String path;
            // The index is substituted only when the patient implements IPEPatientIndex; otherwise
            // the path keeps the literal "{PatientIndex}" text.
            if (patientContext != null && patientContext.getPatient() instanceof IPEPatientIndex) {
                // Concatenating with "" turns the index into its string form whatever its type.
                String patientIndex = "" + ((IPEPatientIndex) patientContext.getPatient()).getPatientIndex();
                path = "{PatientIndex}/Shared/GetProviderBlobPhoto".replace("{PatientIndex}", patientIndex);
            } else {
                path = "{PatientIndex}/Shared/GetProviderBlobPhoto";
            }
            builder.appendEncodedPath(path);

            webservice.setUrl(builder.build().toString());
            webservice.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // These headers read the user and organization from patientContext without null
            // checks, so callers must pass a context that has both.
            webservice.setAuthorization("MyChart " + patientContext.getUser().getToken(TokenType.MyChart));
            webservice.addHeader("X-Epic-Locale", patientContext.getUser().getLocaleString());
            webservice.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceID());
            webservice.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getWebsiteName());

            webservice.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            webservice.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, ProviderBlobPhotoResponse.class, patientContext));

            // UseBlobResourceTicket set to true asks the server for a ticket to fetch the bytes
            // separately rather than the photo bytes themselves.
            webservice.addParameter("SerID", serID);
            webservice.addParameter("OrganizationID", organizationID);
            webservice.addParameter("IsExternal", isExternal);
            webservice.addParameter("IsSerIdEncrypted", isSerIDEncrypted);
            webservice.addParameter("UseBlobResourceTicket", requestBlobResourceTicketInsteadOfBytes);

            return webservice;
        }
    }
}
