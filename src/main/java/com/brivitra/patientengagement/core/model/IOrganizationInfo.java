/*
 * Read-only view of an organization: its ID, its name, an external flag and its link type as an
 * int code.
 */
package com.brivitra.patientengagement.core.model;

/**
 * An organization that data in the app comes from.
 */
public interface IOrganizationInfo {
    String getOrganizationID();

    String getOrganizationName();

    boolean isExternal();

    /**
     * @return the value of one of {@link PEOrganizationInfo.OrganizationLinkType}
     */
    int getOrganizationLinkType();
}
