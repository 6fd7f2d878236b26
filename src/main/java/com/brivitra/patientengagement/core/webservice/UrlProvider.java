/*
 * Singleton that finds the server address from the organization ContextProvider holds, reading it
 * afresh on every call so a change of organization shows up in the next request.
 */
package com.brivitra.patientengagement.core.webservice;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * Gives the base address of the server of the organization the session is at.
 */
public class UrlProvider {

    private static final UrlProvider INSTANCE = new UrlProvider();

    private UrlProvider() {
    }

    public static UrlProvider getInstance() {
        return INSTANCE;
    }

    /**
     * @return the organization's server address, or null when no organization is selected
     */
    @Nullable
    public String getUrl(UrlType urlType) {
        OrganizationContext context = ContextProvider.getInstance().getOrganizationContext();
        // A missing context and a context without an organization both give null, so callers must
        // handle a null base address; the audit request uses this only when the user has no URL of
        // their own.
        if (context == null || context.getOrganization() == null) {
            return null;
        }
        return context.getOrganization().getUrl();
    }
}
