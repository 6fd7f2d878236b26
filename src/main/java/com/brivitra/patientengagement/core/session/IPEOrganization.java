/*
 * The organization a session runs against: its identifier, website name, server URL, optional
 * theme and a per-feature availability check.
 */
package com.brivitra.patientengagement.core.session;

import androidx.annotation.Nullable;

/**
 * The organization whose server the session runs against.
 */
public interface IPEOrganization {
    String getIdentifier();

    boolean isFeatureAvailable(SupportedFeature feature);

    String getWebsiteName();

    /**
     * @return the address of the organization's server
     */
    String getUrl();

    @Nullable
    IPETheme getTheme();
}
