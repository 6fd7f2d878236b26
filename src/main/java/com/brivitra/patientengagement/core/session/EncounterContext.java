/*
 * Extends the patient context with an encounter's CSN and department, which travel through a
 * Parcel after the parent's fields.
 */
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A patient's current hospital encounter, named by its CSN, and the department the patient is in.
 */
public class EncounterContext extends PatientContext {

    private final String csn;
    private final String department;

    /**
     * The parent receives organization, user and patient as given, even when they are null.
     */
    public EncounterContext(@Nullable IPEOrganization organization, @Nullable IPEUser user, @Nullable IPEPatient patient,
                            String csn, String department) {
        super(organization, user, patient);
        this.csn = csn;
        this.department = department;
    }

    protected EncounterContext(@NonNull Parcel in) {
        // The parent reads its fields first, then csn and department, mirroring writeToParcel; the
        // two orders must stay matched.
        super(in);
        csn = in.readString();
        department = in.readString();
    }

    public String getCsn() {
        return csn;
    }

    public String getDepartment() {
        return department;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(csn);
        dest.writeString(department);
    }

    /**
     * Its own creator makes a parceled encounter come back as EncounterContext rather than as its
     * parent type.
     */
    public static final Creator<EncounterContext> CREATOR = new Creator<EncounterContext>() {
        @Override
        public EncounterContext createFromParcel(Parcel in) {
            return new EncounterContext(in);
        }

        @Override
        public EncounterContext[] newArray(int size) {
            return new EncounterContext[size];
        }
    };
}
