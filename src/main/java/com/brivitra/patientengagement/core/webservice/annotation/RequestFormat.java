/*
 * Selects the request processor in WebProcessorProvider; JSON is the only format.
 */
package com.brivitra.patientengagement.core.webservice.annotation;

/**
 * How the parameters of a request are sent.
 */
public enum RequestFormat {
    JSON
}
