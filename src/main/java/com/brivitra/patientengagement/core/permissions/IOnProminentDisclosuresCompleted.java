package com.brivitra.patientengagement.core.permissions;

/**
 * Receives the outcome of the prominent disclosures shown before a permission request.
 */
public interface IOnProminentDisclosuresCompleted {
    /**
     * The user accepted the disclosures, or none was needed: the permission request may go ahead.
     */
    void onProceedWithRequest();

    /**
     * The user declined the disclosures.
     */
    void onPermissionsDenied();

    /**
     * The disclosure dialog is shown once the activity is ready.
     */
    default void onAlertShown() {
    }
}
