/*
 * Decides whether the continuing care feature is open to a patient or encounter, and builds its
 * web view fragment. Both access methods take the patient and organization from their context and
 * run them through one shared check. The fragment path creates a manager that carries the
 * encounter context and hands it, with web args and the thread id, to the shared web view fragment
 * factory.
 */
package com.brivitra.patientengagement.continuingcare;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IContinuingCareComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Implementation of functionality exposed to other components
 */
public class ContinuingCareComponentAPI implements IContinuingCareComponentAPI  {

    /**
     * The null test runs first, so hasSecurityPoint is never called on a null patient. A missing
     * patient or organization therefore reports NOT_AUTHENTICATED even if the deny point would
     * also apply.
     */
    private ComponentAccessResult checkAccess(IPEPatient patient, IPEOrganization organization) {
        if(organization == null || patient == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // Once both are present, the deny security point is the only thing that blocks access;
        // every other patient gets ACCESS_ALLOWED.
        if(patient.hasSecurityPoint("DenyContinuingCare")){
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public ComponentAccessResult getAccessForPatient(PatientContext patientContext) {
        return checkAccess(patientContext.getPatient(), patientContext.getOrganization());
    }

    @Override
    public ComponentAccessResult getAccessForEncounter(EncounterContext encounterContext) {
        return checkAccess(encounterContext.getPatient(), encounterContext.getOrganization());
    }


    @Override
    public Fragment getContinuingCareFragment(@NonNull EncounterContext encounterContext, @NonNull Context context, @Nullable String threadId) {
        ContinuingCareWebViewFragmentManager manager = ContinuingCareWebViewFragmentManager.create(encounterContext);
        // The context parameter is not used here. The same encounter context fills the first three
        // MyChartWebArgs slots, and the fragment is asked for the FINISH_LATER button style.
        return MyChartWebViewFragment.newInstance(new MyChartWebArgs(encounterContext, encounterContext, encounterContext, "continuingcare", null), manager, threadId, MyChartWebViewFragment.ButtonStyle.FINISH_LATER);
    }
}
