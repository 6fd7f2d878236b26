/*
 * A patient person that adds a security-point check, a web service URL for each UrlType, and the
 * getWPRID value.
 */
package com.brivitra.patientengagement.core.session;

import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * A patient whose record the signed-in user can open.
 */
public interface IPEPatient extends IPEPerson {
    boolean hasSecurityPoint(String securityPoint);

    String getWebServiceUrl(UrlType urlType);

    String getWPRID();
}
