package com.brivitra.patientengagement.core.session;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A patient's current hospital encounter.
 */
public class EncounterContext extends PatientContext {

    public EncounterContext(@Nullable IPEOrganization organization, @Nullable IPEUser user, @Nullable IPEPatient patient) {
        super(organization, user, patient);
    }

    protected EncounterContext(@NonNull Parcel in) {
        super(in);
    }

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
