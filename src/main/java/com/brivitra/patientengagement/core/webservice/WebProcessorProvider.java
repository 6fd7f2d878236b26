/*
 * Static factory that pairs each RequestFormat and ResponseFormat with a processor. WebService
 * calls the request processor for the body and the response processor for the reply. Each call
 * returns a new processor.
 */
package com.brivitra.patientengagement.core.webservice;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.processor.IWebRequestProcessor;
import com.brivitra.patientengagement.core.webservice.processor.IWebResponseProcessor;
import com.brivitra.patientengagement.core.webservice.processor.JsonRequestProcessor;
import com.brivitra.patientengagement.core.webservice.processor.JsonResponseProcessor;
import com.brivitra.patientengagement.core.webservice.processor.XmlResponseProcessor;

/**
 * Gives the processors for each request and response format.
 */
public class WebProcessorProvider {

    private WebProcessorProvider() {
    }

    /**
     * Every format gets a new JsonRequestProcessor, because RequestFormat has only JSON.
     */
    public static IWebRequestProcessor getRequestProcessor(RequestFormat format) {
        return new JsonRequestProcessor();
    }

    /**
     * The processor reads the body into the given class and stores a new token on the context's
     * user. For XML the class must be an XmlParsable with a no-argument constructor.
     */
    public static <T> IWebResponseProcessor<T> getResponseProcessor(ResponseFormat format, Class<T> type, UserContext context) {
        // XML gets the pull-parser reader; JSON and any other value, including null, fall through
        // to the Gson reader.
        if (format == ResponseFormat.XML) {
            return new XmlResponseProcessor<>(type, context);
        }
        return new JsonResponseProcessor<>(type, context);
    }
}
