/*
 * Lets WebService build a POST body from its parameter map and label it with a Content-Type.
 */
package com.brivitra.patientengagement.core.webservice.processor;

import java.util.Map;

/**
 * Turns the parameters of a request into its body.
 */
public interface IWebRequestProcessor {

    String getContentType();

    byte[] getBody(Map<String, Object> parameters);
}
