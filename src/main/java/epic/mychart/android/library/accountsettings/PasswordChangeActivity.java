/*
 * Builds the intent that opens the password change screen, carrying the change type as an enum
 * extra, and gives TitledActivity the screen's title resource.
 */
package epic.mychart.android.library.accountsettings;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;

/**
 * Lets the user change the account password.
 */
public class PasswordChangeActivity extends TitledActivity {

    public static final String EXTRA_PASSWORD_CHANGE_TYPE = "passwordChangeType";

    public enum PasswordChangeType {
        PasswordExpiryRef
    }

    public static Intent makeIntent(Context context, PasswordChangeType type) {
        Intent intent = new Intent(context, PasswordChangeActivity.class);
        // The enum value goes in as a Serializable extra, so the receiving screen must read it
        // back under the same EXTRA_PASSWORD_CHANGE_TYPE key.
        intent.putExtra(EXTRA_PASSWORD_CHANGE_TYPE, type);
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_password_change_title;
    }
}
