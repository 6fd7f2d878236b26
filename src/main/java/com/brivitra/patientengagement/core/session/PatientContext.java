/*
 * Adds the acting-for patient on top of the user context. Parcelling writes the parent's two flag
 * bytes and then an int, either the patient's index or a sentinel. Reading rebuilds the patient by
 * asking FeatureAccess for that index.
 */
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import epic.mychart.android.library.utilities.FeatureAccess;

/**
 * The patient the signed-in user is acting for. A parcelled context keeps the patient's index.
 */
public class PatientContext extends UserContext {

    /**
     * Sentinel written in place of an index; reading it back gives a null patient.
     */
    private static final int NO_PATIENT = -1;

    @Nullable
    private final IPEPatient patient;

    public PatientContext(@Nullable IPEOrganization organization, @Nullable IPEUser user, @Nullable IPEPatient patient) {
        super(organization, user);
        this.patient = patient;
    }

    protected PatientContext(@NonNull Parcel in) {
        super(in);
        // Read after the parent's flag bytes, matching writeToParcel, which calls super first.
        int patientIndex = in.readInt();
        this.patient = patientIndex == NO_PATIENT ? null : FeatureAccess.getPatient(patientIndex);
    }

    @Nullable
    public IPEPatient getPatient() {
        return patient;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A patient with index 2 writes 2, and reading 2 asks FeatureAccess for patient 2; a null
        // patient, or one that does not implement IPEPatientIndex, writes NO_PATIENT and comes
        // back as null.
        dest.writeInt(patient instanceof IPEPatientIndex ? ((IPEPatientIndex) patient).getPatientIndex() : NO_PATIENT);
    }

    public static final Creator<PatientContext> CREATOR = new Creator<PatientContext>() {
        @Override
        public PatientContext createFromParcel(Parcel in) {
            return new PatientContext(in);
        }

        @Override
        public PatientContext[] newArray(int size) {
            return new PatientContext[size];
        }
    };
}
