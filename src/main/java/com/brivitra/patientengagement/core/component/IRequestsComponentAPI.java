/*
 * Declares the requests component, whose fragment factory and access check both take an encounter
 * context rather than a patient context.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;

public interface IRequestsComponentAPI extends IComponentAPI {
    Fragment createRequestsFragment(EncounterContext encounterContext, Context context, String encCsn);
    ComponentAccessResult getRequestsAccess(EncounterContext context);

}
