package com.brivitra.patientengagement.core.session;

/**
 * A person in the session: the signed-in user or a patient the user may act for.
 */
public interface IPEPerson {
}
