/*
 * Builds the intent that opens the on-demand video visit screen with an optional visit id extra,
 * and gives TitledActivity the screen's title.
 */
package epic.mychart.android.library.api.classes;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;

/**
 * Starts or rejoins an on-demand video visit.
 */
public class OnDemandVideoVisitActivity extends TitledActivity {

    public static final String EXTRA_VISIT_ID = "visitId";

    public static Intent makeIntent(Context context, String visitId) {
        Intent intent = new Intent(context, OnDemandVideoVisitActivity.class);
        // A null visitId is stored as given; it comes from OnDemandVideoVisit identifiers that
        // carry no already started visit.
        intent.putExtra(EXTRA_VISIT_ID, visitId);
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_video_visit_title;
    }
}
