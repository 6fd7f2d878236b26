/*
 * Extends the organization context with the signed-in user. Parcelling writes the parent's
 * organization flag, then a second flag byte for the user. Reading restores the user from
 * FeatureAccess's authentication response when the flag is set. PatientContext builds on this
 * layout by appending its patient index.
 */
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import epic.mychart.android.library.utilities.FeatureAccess;

/**
 * The signed-in user at an organization.
 */
public class UserContext extends OrganizationContext {

    @Nullable
    private final IPEUser user;

    public UserContext(@Nullable IPEOrganization organization, @Nullable IPEUser user) {
        super(organization);
        this.user = user;
    }

    protected UserContext(@NonNull Parcel in) {
        super(in);
        // The user object itself is never written; a set flag means the authentication response
        // FeatureAccess holds at read time is used.
        this.user = in.readByte() != 0 ? FeatureAccess.getAuthenticateResponse() : null;
    }

    @Nullable
    public IPEUser getUser() {
        return user;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (user != null ? 1 : 0));
    }

    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel in) {
            return new UserContext(in);
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };
}
