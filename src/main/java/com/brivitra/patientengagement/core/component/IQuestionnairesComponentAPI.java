package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.ArrayList;

/**
 * IComponentAPI for the Questionnaires feature.
 */
public interface IQuestionnairesComponentAPI extends IComponentAPI {

    /**
     * Checks if the questionnaire flow is accessible for the given patient context.
     * @param patientContext The {@link PatientContext} to check for questionnaire access.
     * @return A {@link ComponentAccessResult} containing the access result.
     */
    ComponentAccessResult getQuestionnairesAccess(PatientContext patientContext);

    /**
     * A separate check from getQuestionnairesAccess. Query the one that matches the view being
     * built.
     */
    ComponentAccessResult getQuestionnairesSummaryAccess(PatientContext patientContext);

    /**
     * The list view has its own check too. Use it before calling createQuestionnaireListFragment.
     */
    ComponentAccessResult getQuestionnaireListAccess(PatientContext patientContext);

    Fragment createQuestionnairesFragment(PatientContext patientContext, Context context);

    /**
     * The title comes from the caller, not from the PatientContext.
     */
    Fragment createQuestionnaireListFragment(PatientContext patientContext, Context context, String title);

    /**
     * Returns whether or not the encounter's Questionnaires feature is allowed.
     * @return ComponentAccessResult that indicates the result.
     */
    ComponentAccessResult getEncounterQuestionnairesAccess(EncounterContext context);

    /**
     * Gets the MyChartWebArgs object to be used when building fragments or navigating to the pages server for the Questionnaires feature.
     * @param patientContext The patient the args are built for.
     * @param args Any additional parameters to be passed.
     * @return The MyChartWebArgs object built based on parameters.
     */
    MyChartWebArgs buildQuestionnairesWebArgs(PatientContext patientContext, ArrayList<Parameter> args);

    /**
     * Same parameter list as buildQuestionnairesWebArgs, so the compiler will not catch a call to
     * the wrong one. Choose by name.
     */
    MyChartWebArgs buildQuestionnairesWebArgsForPatient(PatientContext patientContext, ArrayList<Parameter> args);

    /**
     * encCsn selects the encounter. Check getEncounterQuestionnairesAccess first.
     */
    Fragment createEncounterQuestionnairesFragment(EncounterContext encounterContext, Context context, String encCsn);

}
