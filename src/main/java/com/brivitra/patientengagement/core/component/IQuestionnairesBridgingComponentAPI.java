package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Exposes the questionnaires of the bridging component to other components
 */
public interface IQuestionnairesBridgingComponentAPI extends IComponentAPI {

    /**
     * Retrieves an intent to fill in a questionnaire assigned to the patient
     * @param patientContext the applicable patient context, used for session validation
     * @param context the context with which to launch the intent
     * @param patientId the ID of the patient
     * @param questionnaireId the ID of the questionnaire
     * @param providerId the ID of the provider who assigned it
     * @return the intent, or null without access
     */
    Intent getQuestionnaireIntent(PatientContext patientContext, Context context, String patientId, String questionnaireId, String providerId);
}
