/*
 * Supplies only the preferences title; TitledActivity builds the rest of the screen from that
 * string.
 */
package epic.mychart.android.library.preferences;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;

/**
 * The app's preferences.
 */
public class PreferencesFragmentActivity extends TitledActivity {

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_preferences_title;
    }
}
