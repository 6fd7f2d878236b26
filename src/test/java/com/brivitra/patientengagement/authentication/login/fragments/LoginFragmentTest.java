/*
 * Robolectric tests that drive the login screen, PreloginActivity, against a StubSession started
 * before and stopped after each test. They sign in, pick organizations in the radio group, type
 * credentials and click, then check what reached the screen or server: alert text read from the
 * shown DialogFragment, status bar and theme colours, login labels shown as password hints,
 * requests the server recorded and intents the activity started. Many steps finish asynchronously,
 * so tests wait on conditions through StubSession.waitUntil or idle the main looper before
 * asserting.
 */
package com.brivitra.patientengagement.authentication.login.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.activities.PreloginActivity;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.model.ReportableIssue;
import com.brivitra.patientengagement.core.model.ReportableIssueKt;
import com.brivitra.patientengagement.core.session.IPETheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import epic.mychart.android.library.prelogin.phonebook.PhonebookManager;
import epic.mychart.android.library.springboard.MainActivity;
import testsupport.StubSession;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private StubSession session;

    @Before
    public void startServer() {
        session = StubSession.start();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void seedUserLogsInAndSeesTheirHealthIssues() {
        // A full sign-in ends on MainActivity; the test waits for a health issue from the seed
        // data to appear anywhere in its window text.
        MainActivity main = session.signIn("alice", "garden-path-7");
        StubSession.waitUntil(() -> StubSession.textOf(main.getWindow().getDecorView()).contains("Asthma"));
    }

    @Test
    public void wrongPasswordShowsTheFailureWithTheOrganizationsLabels() {
        PreloginActivity prelogin = session.openLogin("nora", "not-her-password");
        // Expected text comes from the same format string filled with this organization's own
        // labels for the username and password fields.
        assertEquals(prelogin.getString(R.string.wp_login_failed_username_password, "email address", "passphrase"),
                alertMessage(prelogin));
    }

    @Test
    public void unreachablePhonebookShowsTheNoConnectionAlert() {
        // With the session stopped, the phonebook request at startup has nothing to reach.
        session.stop();
        PhonebookManager.getInstance().getServers().clear(); // a fresh start has no phonebook from an earlier test
        PreloginActivity prelogin = Robolectric.buildActivity(PreloginActivity.class).setup().get();
        assertEquals(prelogin.getString(R.string.wp_login_no_network), alertMessage(prelogin));
    }

    @Test
    public void eachOrganizationColoursTheStatusBarAndBecomesTheThemeAfterLogin() {
        IApplicationComponentAPI host = ComponentAPIProvider.getInstance()
                .getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class);
        // Each row holds a username, password and expected colour as a signed int, since an opaque
        // colour has its top bit set.
        for (String[] user : new String[][] {{"nora", "quiet-lake-2", "-15374797"}, {"alice", "garden-path-7", "-16764058"}}) {
            PreloginActivity prelogin = session.openLogin(user[0], user[1]);
            // The colour is already on the status bar while still on the login screen.
            assertEquals(Integer.parseInt(user[2]), prelogin.getWindow().getStatusBarColor());
            StubSession.waitUntil(() -> shadowOf(prelogin).getNextStartedActivity() != null);
            // After the next activity starts, the application's theme reports the same colour, so
            // the logged-in organization became the theme.
            assertEquals(Integer.parseInt(user[2]), host.getTheme().getBrandedColor(prelogin, IPETheme.BrandedColor.STATUS_BAR_TINT_COLOR));
        }
    }

    @Test
    public void logInGoesToTheCheckedOrganizationOnceItsThemeHasAnswered() {
        session.signIn("alice", "garden-path-7");
        PreloginActivity prelogin = Robolectric.buildActivity(PreloginActivity.class).setup().get();
        EditText password = prelogin.findViewById(R.id.wp_login_password);
        StubSession.chooseOrganization(prelogin, session.server.organizationNameOf("alice"));
        // A non-null hint shows the first organization's login labels have arrived.
        StubSession.waitUntil(() -> password.getHint() != null);
        // Holding themeGate from before the switch until after the click puts the click in the
        // window where the newly checked organization's theme has not answered.
        session.server.themeGate.acquireUninterruptibly();
        StubSession.chooseOrganization(prelogin, session.server.organizationNameOf("nora"));
        ((EditText) prelogin.findViewById(R.id.wp_login_username)).setText("nora");
        password.setText("quiet-lake-2");
        prelogin.findViewById(R.id.wp_login_button).performClick();
        session.server.themeGate.release();

        // The hint turning to the second organization's label shows its theme answered; only then
        // is the second click made.
        StubSession.waitUntil(() -> "passphrase".equals(String.valueOf(password.getHint())));
        prelogin.findViewById(R.id.wp_login_button).performClick();
        StubSession.waitUntil(() -> shadowOf(prelogin).getNextStartedActivity() != null);
        // Counts every /login request in the test, including any from signIn at the start, not
        // just these clicks.
        assertEquals(2, session.server.requests.stream().filter(path -> path.endsWith("/login")).count());
    }

    @Test
    public void supportOptionsMailTheIssueInformationBeforeAnOrganizationIsChosenAndGoBackToTheChoice() {
        PreloginActivity prelogin = Robolectric.buildActivity(PreloginActivity.class).setup().get();
        View supportOptions = prelogin.findViewById(R.id.wp_login_support_options);
        supportOptions.performClick();
        // Idling runs the pending fragment transaction so SupportOptionsFragment is present to be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        prelogin.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SupportOptionsFragment)
                .findFirst().get().requireView().performClick();

        MailTo mail = MailTo.parse(shadowOf(prelogin).getNextStartedActivity().getData().toString());
        assertEquals(prelogin.getString(R.string.wp_login_support_email), mail.getTo());
        String details = ReportableIssueKt.getIssueDetails(new ReportableIssue(), prelogin, false);
        // The mail body must end with the issue details for an empty ReportableIssue, set between
        // newlines.
        assertTrue(mail.getBody(), mail.getBody().endsWith("\n" + details + "\n"));

        prelogin.getOnBackPressedDispatcher().onBackPressed();
        RadioButton riverside = StubSession.chooseOrganization(prelogin, session.server.organizationNameOf("nora"));
        EditText password = prelogin.findViewById(R.id.wp_login_password);
        StubSession.waitUntil(() -> password.getHint() != null);
        supportOptions.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving support options must keep the checked organization and its loaded labels rather
        // than resetting the choice.
        prelogin.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(riverside.getId(), ((RadioGroup) prelogin.findViewById(R.id.wp_login_organizations)).getCheckedRadioButtonId());
        assertEquals("passphrase", password.getHint().toString());
    }

    private static String alertMessage(PreloginActivity prelogin) {
        // Waits for any DialogFragment, then reads the first one's message from the standard
        // android.R.id.message view its dialog holds.
        StubSession.waitUntil(() -> prelogin.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
        DialogFragment alert = (DialogFragment) prelogin.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        Dialog dialog = alert.getDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void nextLoginRemembersTheUserAndSupportEmailListsFavouriteOrganizations() {
        session.signIn("alice", "garden-path-7");
        PreloginActivity prelogin = Robolectric.buildActivity(PreloginActivity.class).setup().get();
        // Waiting for organization buttons lets the screen finish loading before the remembered
        // username is checked.
        StubSession.waitUntil(() -> ((RadioGroup) prelogin.findViewById(R.id.wp_login_organizations)).getChildCount() > 0);
        assertEquals("alice", ((TextView) prelogin.findViewById(R.id.wp_login_username)).getText().toString());
        prelogin.findViewById(R.id.wp_login_contact_support).performClick();

        Intent email = shadowOf(prelogin).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The mailto data is decoded so the body can be searched; it lists the organization signed
        // in to as its name with its id in parentheses, but not one never signed in to.
        String body = Uri.decode(email.getData().toString());
        assertTrue(body, body.contains("My Health Record(101)"));
        assertTrue(body, !body.contains("Riverside"));
    }
}
