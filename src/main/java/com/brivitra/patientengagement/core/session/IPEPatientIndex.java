/*
 * Exposes a patient's index, which the web fragment sends as patientIndex.
 */
package com.brivitra.patientengagement.core.session;

/**
 * A patient that knows its position in the user's patient list.
 */
public interface IPEPatientIndex {
    int getPatientIndex();
}
