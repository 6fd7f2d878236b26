package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * IComponentAPI for the My Documents feature.
 */
public interface IMyDocumentsComponentAPI extends IComponentAPI{

    /**
     * @return A ComponentAccessResult indicating whether My Documents is accessible.
     */
    ComponentAccessResult getDocumentsAccess(PatientContext patientContext);

    /**
     * Encounter-scoped counterpart of getDocumentsAccess. Check it before calling
     * createEncounterDocumentsFragment.
     */
    ComponentAccessResult getEncounterDocumentsAccess(EncounterContext encounterContext);
    /**
     * Patient-wide fragment. Unlike the encounter version, it needs no encounter CSN.
     */
    Fragment createDocumentsFragment(PatientContext patientContext, Context context);

    /**
     * Creates a fragment that can be used to review documents available at an encounter
     * @param encCsn the encounter CSN that should be displayed in the view.
     * @param shouldShowTitle boolean indicating whether the title should be shown or not.
     */
    Fragment createEncounterDocumentsFragment(EncounterContext encounterContext, Context context, String encCsn, boolean shouldShowTitle);
}
