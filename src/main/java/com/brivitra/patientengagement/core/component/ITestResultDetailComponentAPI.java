/*
 * Declares the test result detail component: an access check for a patient at a selected
 * organization, and a factory for the Intent that opens the detail screen of a result.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.model.IOrganizationInfo;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface ITestResultDetailComponentAPI extends IComponentAPI {
    ComponentAccessResult checkTestResultDetailAccess(PatientContext context, IOrganizationInfo selectedOrg);

    /**
     * Takes a patient and an encounter context plus four Strings in a row (encCsn, encName,
     * resultName, orderProcedureId), so swapping two of them still compiles.
     */
    Intent getTestResultDetailIntent(PatientContext patientContext, EncounterContext encounterContext,
                                        Context context,
                                           String encCsn,
                                           String encName,
                                           IOrganizationInfo organizationInfo,
                                           String resultName,
                                           String orderProcedureId,
                                           boolean userOpenedBrowser);

}
