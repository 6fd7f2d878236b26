/*
 * Carries either a message built from the HTTP status or the exception that stopped the request;
 * WebService passes it to error listeners.
 */
package com.brivitra.patientengagement.core.webservice;

/**
 * A web request that got a reply other than 2xx, or no usable reply at all.
 */
public class WebServiceFailedException extends Exception {

    public WebServiceFailedException(String message) {
        super(message);
    }

    public WebServiceFailedException(Throwable cause) {
        super(cause);
    }
}
