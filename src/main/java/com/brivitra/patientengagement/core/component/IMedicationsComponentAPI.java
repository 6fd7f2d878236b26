package com.brivitra.patientengagement.core.component;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Exposes medication-related functionality to other components
 */
public interface IMedicationsComponentAPI extends IComponentAPI {

    /**
     * Retrieves the medications fragment associated with the given encounter.
     *
     * @param encounterContext the current encounter context
     * @param formType the form type to display. Null if undefined.
     * @return the appropriate fragment
     */
    Fragment getMedicationsFragment(@Nullable EncounterContext encounterContext, String formType);

    /**
     * This method will check the patient context and determine whether access
     * to medications is granted
     *
     * @param patientContext The current patient
     * @return A ComponentAccessResult that contains the accessability of medications
     */
    ComponentAccessResult checkMedicationsAccess(@Nullable PatientContext patientContext);

    /**
     * This method will check the encounter context and determine whether access
     * to medications is granted
     *
     * @param encounterContext The current encounter
     * @return A ComponentAccessResult that contains the accessability of medications
     */
    ComponentAccessResult checkMedicationsEncounterAccess(@Nullable EncounterContext encounterContext);
}
