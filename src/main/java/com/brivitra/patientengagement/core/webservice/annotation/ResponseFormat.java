/*
 * WebProcessorProvider maps XML to the pull parser and everything else to Gson.
 */
package com.brivitra.patientengagement.core.webservice.annotation;

/**
 * How the body of a reply is read.
 */
public enum ResponseFormat {
    JSON,
    XML
}
