/*
 * Selects which of the user's web service URLs a request goes to.
 */
package com.brivitra.patientengagement.core.webservice.annotation;

/**
 * The kinds of server address a request can go to.
 */
public enum UrlType {
    Interconnect
}
