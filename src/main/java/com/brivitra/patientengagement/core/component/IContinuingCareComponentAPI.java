package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Exposes continuing care related functionality to other components
 */
public interface IContinuingCareComponentAPI extends IComponentAPI {

    /**
     * Method to check if the user has access to continuing care
     * @param patientContext Current patient context
     * @return ComponentAccessResult wether there is access or not for the continuing care
     */
    ComponentAccessResult getAccessForPatient(@NonNull final PatientContext patientContext);

    /**
     * Method to check if the user has access to continuing care, using the patient
     * stored within the given EncounterContext.
     * @param encounterContext Current encounterContext
     * @return ComponentAccessResult wether there is access or not for the continuing care
     */
    ComponentAccessResult getAccessForEncounter(@NonNull final EncounterContext encounterContext);

     /**
     * Returns the continuing care fragment for the given encounter

     * @param encounterContext the encounterContext from which to retrieve this data
     * @param context the current context
     * @param threadId an optional ID passed on to the web view
     * @return the continuing care fragment
     */
    Fragment getContinuingCareFragment(@NonNull EncounterContext encounterContext, @NonNull Context context, @Nullable String threadId);
}
