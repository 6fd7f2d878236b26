/*
 * Titled compose screen opened through makeIntent, which copies a provider's id, encryption flag
 * and name into extras.
 */
package epic.mychart.android.library.messages;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.component.IMessagingComponentAPI;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;

/**
 * Writes a message to a provider.
 */
public class ComposeActivity extends TitledActivity {

    /**
     * Public extra keys shared by makeIntent and any code that reads the intent.
     */
    public static final String EXTRA_PROVIDER_ID = "providerId";
    public static final String EXTRA_PROVIDER_ID_ENCRYPTED = "providerIdEncrypted";
    public static final String EXTRA_PROVIDER_NAME = "providerName";

    public static Intent makeIntent(Context context, IMessagingComponentAPI.IMessageProvider provider) {
        Intent intent = new Intent(context, ComposeActivity.class);
        // A null provider gives an intent with no extras, so any reader must handle a missing
        // provider id, flag and name.
        if (provider != null) {
            intent.putExtra(EXTRA_PROVIDER_ID, provider.getId());
            intent.putExtra(EXTRA_PROVIDER_ID_ENCRYPTED, provider.isIdEncrypted());
            intent.putExtra(EXTRA_PROVIDER_NAME, provider.getName());
        }
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_compose_title;
    }
}
