/*
 * Declares the screen for one test result's details, with an intent factory that stores the
 * patient index, result id, order id and organization flag under the public extra keys. The title
 * comes from a string resource through the overridden getTitleResId.
 */
package epic.mychart.android.library.testresults;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;

/**
 * The details of one test result.
 */
public class TestResultDetailActivity extends TitledActivity {

    public static final String EXTRA_PATIENT_INDEX = "patientIndex";
    public static final String EXTRA_RESULT_ID = "resultId";
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_IS_DXR_ORGANIZATION = "isDxrOrganization";

    /**
     * Readers must use these same EXTRA_ keys. The ids may be null and are stored as given. The
     * index is an int extra, so it must be read back with getIntExtra.
     */
    public static Intent makeIntent(Context context, int patientIndex, String resultId, String orderId,
                                    boolean isDxrOrganization) {
        Intent intent = new Intent(context, TestResultDetailActivity.class);
        intent.putExtra(EXTRA_PATIENT_INDEX, patientIndex);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_IS_DXR_ORGANIZATION, isDxrOrganization);
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_test_result_title;
    }
}
