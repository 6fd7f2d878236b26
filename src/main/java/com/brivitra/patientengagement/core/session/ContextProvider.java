/*
 * A single shared factory that turns current session objects into context objects. The
 * organization and theme come from FeatureAccess on each call. User and patient contexts are built
 * from values the caller passes, and each returns null unless all of those values are present.
 */
package com.brivitra.patientengagement.core.session;

import androidx.annotation.Nullable;

import epic.mychart.android.library.utilities.FeatureAccess;

/**
 * Builds contexts from the current session.
 */
public class ContextProvider {

    private static final ContextProvider INSTANCE = new ContextProvider();

    private ContextProvider() {
    }

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    @Nullable
    public static IPETheme getCurrentTheme() {
        // Static, so it can be read without getInstance; it returns whatever FeatureAccess holds
        // when called.
        return FeatureAccess.getTheme();
    }

    /**
     * @return the context of the current session's organization, or null when none is selected
     */
    @Nullable
    public OrganizationContext getOrganizationContext() {
        IPEOrganization organization = FeatureAccess.getWebServer();
        // Builds a new OrganizationContext on each call rather than caching one.
        return organization == null ? null : new OrganizationContext(organization);
    }

    /**
     * @return the user's context, or null without an organization or user
     */
    @Nullable
    public UserContext getUserContext(@Nullable IPEOrganization organization, @Nullable IPEUser user) {
        if (organization == null || user == null) {
            return null;
        }
        return new UserContext(organization, user);
    }

    /**
     * @return the patient's context, or null without an organization, user or patient
     */
    @Nullable
    public PatientContext getPatientContext(@Nullable IPEOrganization organization, @Nullable IPEUser user, @Nullable IPEPatient patient) {
        if (organization == null || user == null || patient == null) {
            return null;
        }
        return new PatientContext(organization, user, patient);
    }
}
