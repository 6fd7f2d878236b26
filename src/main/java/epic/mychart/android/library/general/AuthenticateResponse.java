/*
 * Copies the login reply into a local user object implementing IPEUser. Identity fields, security
 * points and feature names go into final fields and sets, while the web service URL and token are
 * keyed by UrlType and TokenType. Only the Interconnect URL and the TokenType.MyChart token are
 * filled from the reply, and setToken is the one way the object changes after construction.
 */
package epic.mychart.android.library.general;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.IPEUser;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The signed-in user, as the server described it at login.
 */
public class AuthenticateResponse implements IPEUser {

    /**
     * Server features that came with the 2017 server versions.
     */
    public enum Available2017Features {
        PATIENT_ESTIMATES
    }

    /**
     * Server features that came with the 2019 server versions.
     */
    public enum Available2019Features {
        SCREENINGS
    }

    /**
     * Server features that came with the 2023 server versions.
     */
    public enum Available2023Features {
        PERSONAL_NOTES
    }

    private final String accountId;
    private final String username;
    private final boolean selfDefault;
    private final boolean proxyOnly;
    private final String localeString;
    private final String deviceId;
    /**
     * Filled from the reply at construction; addAll throws NullPointerException if the reply gives
     * a null collection.
     */
    private final Set<String> securityPoints = new HashSet<>();
    private final Set<String> availableFeatures = new HashSet<>();
    /**
     * EnumMap keyed by UrlType; every type other than Interconnect reads back as null.
     */
    private final Map<UrlType, String> webServiceUrls = new EnumMap<>(UrlType.class);
    /**
     * Starts with only the TokenType.MyChart token; setToken can add or replace others.
     */
    private final Map<TokenType, String> tokens = new EnumMap<>(TokenType.class);

    public AuthenticateResponse(com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse response) {
        accountId = response.getAccountId();
        username = response.getUsername();
        selfDefault = response.isSelfDefault();
        proxyOnly = response.isProxyOnly();
        localeString = response.getLocaleString();
        deviceId = response.getDeviceID();
        securityPoints.addAll(response.getSecurityPoints());
        availableFeatures.addAll(response.getAvailableFeatures());
        webServiceUrls.put(UrlType.Interconnect, response.getWebServiceUrl());
        tokens.put(TokenType.MyChart, response.getToken());
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUsername() {
        return username;
    }

    /**
     * @return whether the user is also the patient selected by default
     */
    public boolean isSelfDefault() {
        return selfDefault;
    }

    /**
     * @return whether the user only acts for others and has no record of their own
     */
    public boolean isProxyOnly() {
        return proxyOnly;
    }

    public boolean isFeatureAvailable(Available2017Features feature) {
        // Compares the constant's name with the reply's feature strings, so a constant must be
        // spelled exactly as the server sends it.
        return availableFeatures.contains(feature.name());
    }

    public boolean isFeatureAvailable(Available2019Features feature) {
        return availableFeatures.contains(feature.name());
    }

    public boolean isFeatureAvailable(Available2023Features feature) {
        return availableFeatures.contains(feature.name());
    }

    @Override
    public String getWebServiceUrl(UrlType urlType) {
        return webServiceUrls.get(urlType);
    }

    @Override
    public String getToken(TokenType tokenType) {
        return tokens.get(tokenType);
    }

    @Override
    public void setToken(@Nullable String token, TokenType tokenType) {
        // EnumMap accepts null values, so storing null makes a later getToken return null for that
        // type.
        tokens.put(tokenType, token);
    }

    @Override
    public String getLocaleString() {
        return localeString;
    }

    @Override
    public String getDeviceID() {
        return deviceId;
    }

    @Override
    public boolean hasSecurityPoint(String securityPoint) {
        // Exact, case-sensitive match against the points copied at login.
        return securityPoints.contains(securityPoint);
    }
}
