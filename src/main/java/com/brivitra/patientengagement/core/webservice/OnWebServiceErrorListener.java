/*
 * Callback that receives any failure of a request, wrapped as a WebServiceFailedException.
 */
package com.brivitra.patientengagement.core.webservice;

/**
 * Hears the failure of a web request. Called on the main thread.
 */
public interface OnWebServiceErrorListener {
    void onWebServiceError(WebServiceFailedException exception);
}
