package epic.mychart.android.library.prelogin;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.IPETheme;

import java.io.Serializable;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;

/**
 * The organization's account pages: recovery, reset and sign-up.
 */
public class AccountManagementWebViewActivity extends TitledActivity {

    public static final String EXTRA_SERVER = "server";
    public static final String EXTRA_TYPE = "acctManagementType";
    public static final String EXTRA_THEME = "theme";

    public enum AcctManagementType {
        PasswordRecovery,
        UsernameRecovery,
        ResetPasswordOnMaxPasswordAttemptsExceeded,
        SignUp
    }

    /**
     * The theme travels in the intent when it can be serialized, as the login theme can.
     */
    public static Intent makeIntent(Context context, WebServer server, AcctManagementType type, IPETheme theme) {
        Intent intent = new Intent(context, AccountManagementWebViewActivity.class);
        intent.putExtra(EXTRA_SERVER, server);
        intent.putExtra(EXTRA_TYPE, type);
        if (theme instanceof Serializable) {
            intent.putExtra(EXTRA_THEME, (Serializable) theme);
        }
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_account_management_title;
    }
}
