/*
 * A patient the user may act for, read from JSON by Gson. It holds the account id, a default flag,
 * the patient's security points, a request URL and an optional current encounter. The list starts
 * empty and the flag false when their keys are missing.
 */
package com.brivitra.patientengagement.authentication.login.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A patient whose record the user who logged in may open, as the server lists it (JSON).
 */
public class PatientAccess {

    @SerializedName("AccountId")
    private String accountId;

    @SerializedName("IsDefault")
    private boolean isDefault;

    @SerializedName("SecurityPoints")
    private List<String> securityPoints = new ArrayList<>();

    /**
     * The Interconnect base URL of requests about this patient.
     */
    @SerializedName("WebServiceUrl")
    private String webServiceUrl;

    /**
     * Null when the reply has no current encounter.
     */
    @SerializedName("CurrentEncounter")
    private Encounter currentEncounter;

    public String getAccountId() {
        return accountId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public List<String> getSecurityPoints() {
        return securityPoints;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public Encounter getCurrentEncounter() {
        return currentEncounter;
    }
}
