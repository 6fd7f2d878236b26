/*
 * Declares the screen for a questionnaire assigned to the patient. Its factory puts the patient,
 * questionnaire and provider ids into the intent under the public extra keys. The title comes from
 * a string resource through the overridden getTitleResId.
 */
package epic.mychart.android.library.todo;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;

/**
 * A questionnaire that was assigned to the patient.
 */
public class PatientAssignedQuestionnaireWebViewActivity extends TitledActivity {

    public static final String EXTRA_PATIENT_ID = "patientId";
    public static final String EXTRA_QUESTIONNAIRE_ID = "questionnaireId";
    public static final String EXTRA_PROVIDER_ID = "providerId";

    /**
     * Any of the ids may be null. They are stored as given, and the screen must read them back
     * with the same keys.
     */
    public static Intent makeIntent(Context context, String patientId, String questionnaireId, String providerId) {
        Intent intent = new Intent(context, PatientAssignedQuestionnaireWebViewActivity.class);
        intent.putExtra(EXTRA_PATIENT_ID, patientId);
        intent.putExtra(EXTRA_QUESTIONNAIRE_ID, questionnaireId);
        intent.putExtra(EXTRA_PROVIDER_ID, providerId);
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_questionnaire_title;
    }
}
