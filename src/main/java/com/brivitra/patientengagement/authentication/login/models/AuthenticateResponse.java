/*
 * The login reply, mapped from JSON by Gson through the SerializedName keys. LoginFragment reads
 * the status to pick a result code, and passes the whole object to the host. It also uses the
 * username and patients list. Because Gson builds the object through the no-arg constructor, list
 * keys that are missing leave the initial empty lists in place, and missing booleans read false.
 */
package com.brivitra.patientengagement.authentication.login.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's reply to a login (JSON).
 */
public class AuthenticateResponse {

    /**
     * Gson maps the status string onto a constant with exactly the same name. A missing key or an
     * unknown name leaves this field null.
     */
    @SerializedName("Status")
    private LoginStatus loginStatus;

    @SerializedName("Username")
    private String username;

    @SerializedName("AccountId")
    private String accountId;

    @SerializedName("IsSelfDefault")
    private boolean selfDefault;

    @SerializedName("IsProxyOnly")
    private boolean proxyOnly;

    @SerializedName("Locale")
    private String localeString;

    @SerializedName("DeviceId")
    private String deviceId;

    @SerializedName("SecurityPoints")
    private List<String> securityPoints = new ArrayList<>();

    /**
     * The names of the server features the user may use.
     */
    @SerializedName("AvailableFeatures")
    private List<String> availableFeatures = new ArrayList<>();

    @SerializedName("Patients")
    private List<PatientAccess> patients = new ArrayList<>();

    @SerializedName("Token")
    private String token;

    /**
     * The Interconnect base URL of the user's requests.
     */
    @SerializedName("WebServiceUrl")
    private String webServiceUrl;

    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    public String getUsername() {
        return username;
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean isSelfDefault() {
        return selfDefault;
    }

    public boolean isProxyOnly() {
        return proxyOnly;
    }

    public String getLocaleString() {
        return localeString;
    }

    public String getDeviceID() {
        return deviceId;
    }

    public List<String> getSecurityPoints() {
        return securityPoints;
    }

    public List<String> getAvailableFeatures() {
        return availableFeatures;
    }

    public String getToken() {
        return token;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public List<PatientAccess> getPatients() {
        return patients;
    }

    /**
     * The outcome of a login as the server reports it.
     */
    public enum LoginStatus {
        Success,
        Failed,
        PasswordExpired,
        LoginInactive,
        LoginDeleted,
        LoginExpired,
        UnauthorizedWebsite,
        NonHomeAccess,
        ReHomeOrMergeInProgress,
        RemotelyAuthorized,
        RemoteAuthorizationFailed,
        RemoteProxyLogin,
        RemoteProxySelfLogin,
        PointerMisMatch,
        RedirectToHome,
        LoginServerError,
        ProxyOnly,
        MaxAttemptsExceeded,
        AppVersionTooLow,
        SecondaryLoginUnknownError,
        SecondaryLoginInvalidAuthToken,
        SecondaryLoginDeviceInActive,
        SecondaryLoginDeviceNotFound,
        SecondaryLoginPasswordChanged
    }
}
