/*
 * Shows the terms and conditions screen, supplying only the title string that TitledActivity asks
 * for.
 */
package epic.mychart.android.library.prelogin;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;

/**
 * The terms and conditions of use.
 */
public class TermsConditionsActivity extends TitledActivity {

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_terms_title;
    }
}
