package com.brivitra.patientengagement.core.component;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;

/**
 * Exposes happening soon related functionality to other components
 */
public interface IHappeningSoonComponentAPI extends IComponentAPI {
    /**
     * Method to check if the user has access to happening soon.
     * @param encounterContext the current EncounterContext
     * @return ComponentAccessResult whether there is access or not for happening soon
     */
    public ComponentAccessResult checkHappeningSoonAccess(@NonNull final EncounterContext encounterContext);

    /**
     * Retrieves the Happening Soon fragment associated with the given encounter.
     * @param encounterContext the current encounter context
     * @return the fragment for happening soon
     */
    Fragment getHappeningSoonFragment(EncounterContext encounterContext);
}
