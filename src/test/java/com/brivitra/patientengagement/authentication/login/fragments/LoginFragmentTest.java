package com.brivitra.patientengagement.authentication.login.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.activities.PreloginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        MainActivity main = session.signIn("alice", "garden-path-7");
        StubSession.waitUntil(() -> StubSession.textOf(main.getWindow().getDecorView()).contains("Asthma"));
    }

    @Test
    public void wrongPasswordShowsTheFailureWithTheOrganizationsLabels() {
        PreloginActivity prelogin = session.openLogin("nora", "not-her-password");
        StubSession.waitUntil(() -> prelogin.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
        DialogFragment alert = (DialogFragment) prelogin.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        Dialog dialog = alert.getDialog();
        assertEquals(prelogin.getString(R.string.wp_login_failed_username_password, "email address", "passphrase"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void nextLoginRemembersTheUserAndSupportEmailListsFavouriteOrganizations() {
        session.signIn("alice", "garden-path-7");
        PreloginActivity prelogin = Robolectric.buildActivity(PreloginActivity.class).setup().get();
        StubSession.waitUntil(() -> ((RadioGroup) prelogin.findViewById(R.id.wp_login_organizations)).getChildCount() > 0);
        assertEquals("alice", ((TextView) prelogin.findViewById(R.id.wp_login_username)).getText().toString());
        prelogin.findViewById(R.id.wp_login_contact_support).performClick();

        Intent email = shadowOf(prelogin).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        String body = Uri.decode(email.getData().toString());
        assertTrue(body, body.contains("My Health Record(101)"));
        assertTrue(body, !body.contains("Riverside"));
    }
}
