/*
 * Declares the problem list component: access checks for a patient and for an encounter, and a
 * fragment factory that takes only the encounter context with its CSN.
 */
package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface IProblemListComponentAPI extends IComponentAPI{
    ComponentAccessResult getProblemListAccess(PatientContext context);
    ComponentAccessResult getEncounterProblemListAccess(EncounterContext context);
    Fragment createProblemListFragment(EncounterContext context, String encCsn);
}
