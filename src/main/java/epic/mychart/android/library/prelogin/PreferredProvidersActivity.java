/*
 * Offers an intent that records whether the organization picker was opened from login, and a check
 * that tells callers when the picker can be skipped.
 */
package epic.mychart.android.library.prelogin;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.general.TitledActivity;
import epic.mychart.android.library.prelogin.phonebook.PhonebookManager;

/**
 * Lets the user pick the organization to sign in to.
 */
public class PreferredProvidersActivity extends TitledActivity {

    public static final String EXTRA_FROM_LOGIN = "fromLogin";

    /**
     * @return true for a branded app whose phonebook holds a single organization
     */
    public static boolean shouldHideOrgSelection() {
        // Reads the phonebook's current list. Before a load has filled it, the size is 0 and this
        // returns false, so the picker is kept.
        return MyChartManager.isBrandedApp() && PhonebookManager.getInstance().getServers().size() == 1;
    }

    public static Intent makeIntent(Context context, boolean fromLogin) {
        Intent intent = new Intent(context, PreferredProvidersActivity.class);
        intent.putExtra(EXTRA_FROM_LOGIN, fromLogin);
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_preferred_providers_title;
    }
}
