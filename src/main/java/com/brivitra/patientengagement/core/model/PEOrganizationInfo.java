/*
 * Immutable, serializable holder for an organization's ID, name, external flag and link type. The
 * link type arrives as an OrganizationLinkType and is kept as its int value, which is the form
 * IOrganizationInfo returns.
 */
package com.brivitra.patientengagement.core.model;

import java.io.Serializable;

/**
 * An organization that data in the app comes from, as the app's components exchange it.
 */
public class PEOrganizationInfo implements IOrganizationInfo, Serializable {

    /**
     * How an organization is linked to the user's account.
     */
    public enum OrganizationLinkType {
        None(0),
        Dxr(1);

        /**
         * Fixed code for each constant, with None as 0 and Dxr as 1; PEOrganizationInfo keeps this
         * code instead of the constant.
         */
        private final int value;

        OrganizationLinkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final String organizationID;
    private final String organizationName;
    private final boolean external;
    private final int organizationLinkType;

    public PEOrganizationInfo(String organizationID, String organizationName, boolean external, OrganizationLinkType linkType) {
        this.organizationID = organizationID;
        this.organizationName = organizationName;
        this.external = external;
        // A null linkType throws NullPointerException here; for example, Dxr is stored as 1.
        this.organizationLinkType = linkType.getValue();
    }

    @Override
    public String getOrganizationID() {
        return organizationID;
    }

    @Override
    public String getOrganizationName() {
        return organizationName;
    }

    @Override
    public boolean isExternal() {
        return external;
    }

    @Override
    public int getOrganizationLinkType() {
        return organizationLinkType;
    }
}
