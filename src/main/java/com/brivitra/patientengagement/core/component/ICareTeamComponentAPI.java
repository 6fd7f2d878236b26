package com.brivitra.patientengagement.core.component;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Exposes care team related functionality to other components
 */
public interface ICareTeamComponentAPI extends IComponentAPI {

    /**
     * Retrieves the Care Team fragment associated with the current patient context
     * @return the care team fragment
     */
    Fragment getCareTeamFragment(@NonNull PatientContext patientContext, String subItem);

    /**
     * Retrieves the Care Team fragment associated with the given encounterContext details.
     *
     * @param encounterContext the encounter context defining which encounter (and encounter item) to use
     * @param subItem the subItem to display
     * @return the encounter care team fragment.
     */
    Fragment getEncounterCareTeamFragment(EncounterContext encounterContext, String subItem);

    /**
     * Retrieves the Care Team detail fragment associated with the given encounterContext details.
     *
     * <p>This method takes a form type, which should be null if it is intended to display the first form.
     *
     * @param encounterContext the encounter context defining which encounter (and encounter item) to use
     * @param subItem the subItem to display
     * @param formType the form type, should be null if it is intended to display the first form
     * @return the care team detail fragment.
     */
    Fragment getCareTeamDetailFragment(EncounterContext encounterContext, String subItem, String formType);


    /**
     * Method to check if the user has access to care team
     * @param patientContext Current patient context
     * @return ComponentAccessResult wether there is access or not for the care team
     */
    ComponentAccessResult checkCareTeamAccess(@NonNull final PatientContext patientContext);

    /**
     * Method to check if the user has access to care team for the given encounter.
     * @param encounterContext Current encounterContext
     * @return ComponentAccessResult wether there is access or not for the care team
     */
    ComponentAccessResult checkCareTeamEncounterAccess(@NonNull final EncounterContext encounterContext);
}
