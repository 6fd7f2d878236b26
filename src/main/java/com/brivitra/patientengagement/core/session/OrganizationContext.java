/*
 * Parcelable holder for the session's organization. Only a presence flag travels through the
 * parcel: writing stores one byte saying whether an organization was set. Reading turns a set flag
 * into FeatureAccess's current web server rather than the object that was written. Subclasses
 * append their own fields after this byte, so read and write orders must stay in step.
 */
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import epic.mychart.android.library.utilities.FeatureAccess;

/**
 * The organization of the session. A parcelled context is read back from the current session.
 */
public class OrganizationContext implements Parcelable {

    @Nullable
    private final IPEOrganization organization;

    public OrganizationContext(@Nullable IPEOrganization organization) {
        this.organization = organization;
    }

    /**
     * UserContext and PatientContext call super(in) before reading their own fields, so this must
     * stay the first read of the parcel.
     */
    protected OrganizationContext(@NonNull Parcel in) {
        this.organization = in.readByte() != 0 ? FeatureAccess.getWebServer() : null;
    }

    @Nullable
    public IPEOrganization getOrganization() {
        return organization;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeByte((byte) (organization != null ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported; the subclasses
        // inherit this.
        return 0;
    }

    public static final Creator<OrganizationContext> CREATOR = new Creator<OrganizationContext>() {
        @Override
        public OrganizationContext createFromParcel(Parcel in) {
            return new OrganizationContext(in);
        }

        @Override
        public OrganizationContext[] newArray(int size) {
            return new OrganizationContext[size];
        }
    };
}
