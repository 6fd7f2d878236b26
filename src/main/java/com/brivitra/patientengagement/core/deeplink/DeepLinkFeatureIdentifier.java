/*
 * Lists the app features a deep link can name as where it opens.
 */
package com.brivitra.patientengagement.core.deeplink;

/**
 * Features that a deep link can open.
 */
public enum DeepLinkFeatureIdentifier {
    ALLERGIES,
    HEALTH_ISSUES,
    APPOINTMENTS,
    TEST_RESULTS,
    MEDICATIONS,
    COMMUNITY_MANAGE_LINKED
}
