/*
 * The possible outcomes of checking whether a component may be opened.
 */
package com.brivitra.patientengagement.core.component;

/**
 * Outcome of a component access check.
 */
public enum ComponentAccessResult {
    ACCESS_ALLOWED,
    NOT_AUTHENTICATED,
    MISSING_SECURITY,
    MISSING_SERVER_UPDATE
}
