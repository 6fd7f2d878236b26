/*
 * Declares the Test Results component, grouping availability and access checks, display strings,
 * fragment factories for the patient, encounter and list views, and a builder for the arguments
 * Bundle.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.List;

/**
 * IComponentAPI for the Test Results component.
 *
 * This interface provides all methods needed for implementations of the Test Results feature.
 */
public interface ITestResultsComponentAPI extends IComponentAPI {

        /**
         * Takes a result id, so it answers for a single result, while the two access checks below
         * take only the patient.
         */
        boolean isTestResultAvailable(PatientContext patientContext, String resultId);

        ComponentAccessResult getTestResultsAccess(PatientContext patientContext);

        ComponentAccessResult getTestResultsSummaryAccess(PatientContext patientContext);

        String getTestResultsDescription();
        String getTestResultsCategory();
        String getTestResultsTitle();

        Fragment createTestResultsFragment(PatientContext patientContext, String orgPlunId, String patientName);

        Fragment createEncounterTestResultsFragment(EncounterContext encounterContext, String labTestCsn);

        /**
         * The list fragment is set up from a metadata JSON String instead of typed parameters.
         */
        Fragment createTestResultListFragment(PatientContext patientContext, String metaDataJson);

        Bundle buildTestResultsArguments(PatientContext patientContext, Context context, String selectedOrgName, List<Parameter> previousFollowedLinkParameters);

}
