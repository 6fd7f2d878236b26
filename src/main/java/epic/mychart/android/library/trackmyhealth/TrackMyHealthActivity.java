/*
 * Declares the screen for readings the patient records. It is opened through an intent with no
 * extras, and its title comes from a string resource.
 */
package epic.mychart.android.library.trackmyhealth;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;

/**
 * Readings the patient records, such as weight or blood pressure.
 */
public class TrackMyHealthActivity extends TitledActivity {

    public static Intent makeIntent(Context context) {
        return new Intent(context, TrackMyHealthActivity.class);
    }

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_track_my_health_title;
    }
}
