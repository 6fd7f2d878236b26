/*
 * Declares the Share Everywhere component: a patient-level access check and a factory for its
 * fragment, both keyed by PatientContext.
 */
package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;

public interface IShareEverywhereComponentAPI extends IComponentAPI {
    Fragment createShareEverywhereFragment(PatientContext context);
    ComponentAccessResult getShareEverywhereAccess(PatientContext context);
}
