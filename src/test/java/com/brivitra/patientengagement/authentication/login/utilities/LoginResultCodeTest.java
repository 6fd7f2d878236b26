/*
 * Robolectric tests of LoginResultCode: how server login statuses and raw ints turn into codes,
 * and which message and title each code gives for an organization, including the passcode-attempts
 * message that reads a count from an Intent.
 */
package com.brivitra.patientengagement.authentication.login.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import epic.mychart.android.library.prelogin.WebServer;

@RunWith(RobolectricTestRunner.class)
public class LoginResultCodeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built per test instance from a WebServer with an id and name; every message and title lookup
     * takes it.
     */
    private final OrganizationLogin organization = new OrganizationLogin(context, new WebServer("101", "Hillview Health", null));

    @Test
    public void statusesBecomeCodes() {
        assertEquals(LoginResultCode.SUCCESS, LoginResultCode.getCodeForStatus(LoginStatus.Success));
        assertEquals(LoginResultCode.USERNAME_PASSWORD_FAILED, LoginResultCode.getCodeForStatus(LoginStatus.Failed));
        // A redirect home counts as a server error, not a success.
        assertEquals(LoginResultCode.LOGIN_SERVER_ERROR, LoginResultCode.getCodeForStatus(LoginStatus.RedirectToHome));
        assertEquals(LoginResultCode.SECONDARY_LOGIN_INVALID_AUTH_TOKEN, LoginResultCode.getCodeForStatus(LoginStatus.SecondaryLoginDeviceNotFound));
        // A null status and an int with no code fall back to GENERIC_ERROR and UNKNOWN instead of
        // failing.
        assertEquals(LoginResultCode.GENERIC_ERROR, LoginResultCode.getCodeForStatus(null));
        assertEquals(LoginResultCode.UNKNOWN, LoginResultCode.fromInt(9));
    }

    @Test
    public void messageKeyComesBeforeProviderAndTitlesAreRare() {
        String general = context.getString(R.string.wp_login_failed_general);
        // Generic and webservice errors share the general failure text, and SUCCESS has no message
        // at all.
        assertEquals(general, LoginResultCode.GENERIC_ERROR.getErrorMessage(context, organization, null));
        assertEquals(general, LoginResultCode.WEBSERVICE_ERROR.getErrorMessage(context, organization, null));
        assertNull(LoginResultCode.SUCCESS.getErrorMessage(context, organization, null));
        assertEquals(context.getString(R.string.wp_login_no_network_title),
                LoginResultCode.NETWORK_NOT_AVAILABLE.getErrorTitle(context, organization, null));
        // Titles exist only for some codes: the network code has one, while the generic error
        // returns null.
        assertNull(LoginResultCode.GENERIC_ERROR.getErrorTitle(context, organization, null));
    }

    @Test
    public void passcodeAttemptsUseThePluralOrFallBack() {
        Intent twoLeft = new Intent().putExtra(LoginResultCode.RemainingPasscodeAttemptsKey, 2);
        // A count of 2 in the extra selects the plural form, with the count also passed as the
        // text argument.
        assertEquals(context.getResources().getQuantityString(R.plurals.wp_login_wrong_passcode_attempts, 2, "2"),
                LoginResultCode.SECONDARY_LOGIN_INCORRECT_PASSCODE.getErrorMessage(context, organization, twoLeft));
        // Without the extra, or with no Intent at all, the message falls back to the general
        // failure text.
        assertEquals(context.getString(R.string.wp_login_failed_general),
                LoginResultCode.SECONDARY_LOGIN_INCORRECT_PASSCODE.getErrorMessage(context, organization, new Intent()));
        assertEquals(context.getString(R.string.wp_login_failed_general),
                LoginResultCode.SECONDARY_LOGIN_INCORRECT_PASSCODE.getErrorMessage(context, organization, null));
    }
}
