/*
 * Builds an intent carrying a phonebook server, an account page type and, when it can be
 * serialized, a theme, then reads all three back in onCreate to tint the status bar and load the
 * matching page in a plain WebView. makeIntent and onCreate share the three extra keys. The
 * activity must be started with an intent from makeIntent, because onCreate casts each extra
 * without checking it. The title comes from the string resource that TitledActivity asks for.
 */
package epic.mychart.android.library.prelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivitra.patientengagement.core.session.IPETheme;

import java.io.Serializable;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.TitledActivity;

/**
 * The organization's account pages: recovery, reset and sign-up.
 */
public class AccountManagementWebViewActivity extends TitledActivity {

    /**
     * Written by makeIntent and read back by onCreate. Renaming a key on only one side leaves
     * onCreate reading null.
     */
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
        // A theme that is not Serializable is left out, so onCreate reads null and keeps the
        // default status bar colour.
        if (theme instanceof Serializable) {
            intent.putExtra(EXTRA_THEME, (Serializable) theme);
        }
        return intent;
    }

    /**
     * Shows the server's page for the type, under the theme's status bar colour, as {@link com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment} shows its pages.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebServer server = (WebServer) getIntent().getSerializableExtra(EXTRA_SERVER);
        AcctManagementType type = (AcctManagementType) getIntent().getSerializableExtra(EXTRA_TYPE);
        IPETheme theme = (IPETheme) getIntent().getSerializableExtra(EXTRA_THEME);
        if (theme != null) {
            getWindow().setStatusBarColor(theme.getBrandedColor(this, IPETheme.BrandedColor.STATUS_BAR_TINT_COLOR));
        }
        WebView webView = new WebView(this);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to a
        // browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // UsernameRecovery and SignUp each get their own address. Every other type,
        // PasswordRecovery and ResetPasswordOnMaxPasswordAttemptsExceeded alike, falls through to
        // the password recovery address.
        webView.loadUrl(type == AcctManagementType.UsernameRecovery ? server.getUsernameRecoveryUrl()
                : type == AcctManagementType.SignUp ? server.getSignUpUrl() : server.getPasswordRecoveryUrl());
    }

    @Override
    protected int getTitleResId() {
        return R.string.wp_lib_account_management_title;
    }
}
