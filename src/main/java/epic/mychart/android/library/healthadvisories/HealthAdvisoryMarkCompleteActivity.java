/*
 * Titled screen for completing a health reminder, opened through makeIntent, which packs the
 * topic's id, name, due date and status as string extras.
 */
package epic.mychart.android.library.healthadvisories;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;

/**
 * Marks a health reminder topic as done.
 */
public class HealthAdvisoryMarkCompleteActivity extends TitledActivity {

    /**
     * Public keys, so that code building or reading the intent uses the same extra names as
     * makeIntent.
     */
    public static final String EXTRA_TOPIC_ID = "topicId";
    public static final String EXTRA_TOPIC_NAME = "topicName";
    public static final String EXTRA_DUE_DATE = "dueDate";
    public static final String EXTRA_STATUS = "status";

    public static Intent makeIntent(Context context, String topicId, String topicName, String dueDate,
                                    String status) {
        Intent intent = new Intent(context, HealthAdvisoryMarkCompleteActivity.class);
        // Null arguments are stored as null extras; nothing is checked or parsed here, so the due
        // date and status keep whatever string form the caller passes.
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_TOPIC_NAME, topicName);
        intent.putExtra(EXTRA_DUE_DATE, dueDate);
        intent.putExtra(EXTRA_STATUS, status);
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_health_advisory_complete_title;
    }
}
