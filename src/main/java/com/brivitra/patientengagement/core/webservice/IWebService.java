/*
 * Describes a request that is built by chaining setters, each returning the same instance, and is
 * then sent with run(). The processors shape the body and read the reply, and the listeners
 * receive the outcome.
 */
package com.brivitra.patientengagement.core.webservice;

import com.brivitra.patientengagement.core.webservice.processor.IWebRequestProcessor;
import com.brivitra.patientengagement.core.webservice.processor.IWebResponseProcessor;

/**
 * A web request whose reply is read into a T.
 */
public interface IWebService<T> {

    IWebService<T> setUrl(String url);

    IWebService<T> setUserAgent(String userAgent);

    IWebService<T> setAuthorization(String authorization);

    IWebService<T> addHeader(String name, String value);

    IWebService<T> addParameter(String name, Object value);

    /**
     * In WebService, setting a request processor also turns the request into a POST.
     */
    IWebService<T> setRequestProcessor(IWebRequestProcessor requestProcessor);

    IWebService<T> setResponseProcessor(IWebResponseProcessor<T> responseProcessor);

    IWebService<T> setOnCompleteListener(OnWebServiceCompleteListener<T> listener);

    IWebService<T> setOnErrorListener(OnWebServiceErrorListener listener);

    /**
     * Sends the request. The same instance may be run again.
     */
    void run();
}
