/*
 * Contract for the signed-in user: server addresses looked up by URL type, tokens by token type
 * that can be replaced or cleared with null, locale and device strings, and a check for named
 * security points.
 */
package com.brivitra.patientengagement.core.session;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * The signed-in user.
 */
public interface IPEUser {
    String getWebServiceUrl(UrlType urlType);

    String getToken(TokenType tokenType);

    void setToken(@Nullable String token, TokenType tokenType);

    String getLocaleString();

    String getDeviceID();

    boolean hasSecurityPoint(String securityPoint);
}
