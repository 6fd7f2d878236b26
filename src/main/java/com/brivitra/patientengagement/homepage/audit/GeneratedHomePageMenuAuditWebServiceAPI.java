/*
 * Lazily creates one implementation of the audit request interface and uses it to build a POST for
 * a batch of menu events. The request runs asynchronously, takes its address, token and headers
 * from the user context, sends a JSON body and reads the reply as bytes.
 */
package com.brivitra.patientengagement.homepage.audit;

import android.net.Uri;

import androidx.annotation.NonNull;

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
 * Builds the request declared in IHomePageMenuAuditWebServiceAPI.
 */
public class GeneratedHomePageMenuAuditWebServiceAPI {

    private static IHomePageMenuAuditWebServiceAPI api;

    @NonNull
    public static IHomePageMenuAuditWebServiceAPI getApi() {
        // Created on first use and reused for every later request.
        if (api == null) {
            api = new HomePageMenuAuditWebServiceAPIImpl();
        }
        return api;
    }

    private static class HomePageMenuAuditWebServiceAPIImpl implements IHomePageMenuAuditWebServiceAPI {

        /**
         * Posts {"DeviceSource": ..., "Events": [...]} to the user's Interconnect URL, else
         * UrlProvider's, with "_2021/AuditHomePageMenuActions" after it.
         */
        @Override
        public IWebService<byte[]> auditMenuActions(UserContext userContext, String deviceSource, HomePageMenuAuditEvent[] events) {
            // false makes run() work on a background thread and call listeners on the main thread.
            IWebService<byte[]> webservice = new WebService<>(false);
            String url = null;
            if (userContext.getUser() != null) {
                url = userContext.getUser().getWebServiceUrl(UrlType.Interconnect);
            }
            // An empty user URL counts as missing, the same as having no user.
            if (StringUtils.isNullOrEmpty(url)) {
                url = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }
            Uri.Builder builder = new Uri.Builder();
            builder.encodedPath(url + "_2021");
            builder.appendEncodedPath("AuditHomePageMenuActions");

            webservice.setUrl(builder.build().toString());
            webservice.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // The header value is a scheme word followed by a space and the user's token.
            webservice.setAuthorization("MyChart " + userContext.getUser().getToken(TokenType.MyChart));
            // WebService drops any of these headers whose value is empty instead of sending it
            // blank.
            webservice.addHeader("X-Epic-Locale", userContext.getUser().getLocaleString());
            webservice.addHeader("X-Epic-DeviceID", userContext.getUser().getDeviceID());
            webservice.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            webservice.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            webservice.setResponseProcessor(new DataResponseProcessor<>(userContext));

            // These names become the keys of the JSON body, in this order.
            webservice.addParameter("DeviceSource", deviceSource);
            webservice.addParameter("Events", events);
            return webservice;
        }
    }
}
