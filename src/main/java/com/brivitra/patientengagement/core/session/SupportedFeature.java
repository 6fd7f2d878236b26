/*
 * Fixed set of constants, one for each server feature that can be present or absent for an
 * organization.
 */
package com.brivitra.patientengagement.core.session;

/**
 * Server features that an organization may or may not offer.
 */
public enum SupportedFeature {
    HOME_PAGE,
    MARK_HMTOPIC_COMPLETE,
    PATIENT_ENTERED_FLOWSHEETS,
    PROVIDER_PHOTOS
}
