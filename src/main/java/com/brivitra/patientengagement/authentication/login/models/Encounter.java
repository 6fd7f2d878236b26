/*
 * A patient's current encounter: its CSN and department, read from JSON by Gson.
 */
package com.brivitra.patientengagement.authentication.login.models;

import com.google.gson.annotations.SerializedName;

/**
 * A patient's current hospital encounter, as the server lists it with the patient (JSON).
 */
public class Encounter {

    @SerializedName("CSN")
    private String csn;

    @SerializedName("Department")
    private String department;

    public String getCsn() {
        return csn;
    }

    public String getDepartment() {
        return department;
    }
}
