/*
 * Tests the health summary screens of MainActivity against the stub server. The tests cover health
 * issues with their sections, the goals tile and the failed-organization banner; a reply that
 * arrives after the screen turns; goal editing with cancel, save, clear and a failed save; and the
 * immunizations list for several users and for a stopped server. Screens are read as flattened
 * text through StubSession.textOf on the home content view and checked with assertInOrder. Each
 * test starts a fresh stub server and stops it afterwards.
 */
package epic.mychart.android.library.healthsummary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import epic.mychart.android.library.R;
import epic.mychart.android.library.springboard.MainActivity;
import testsupport.StubSession;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HealthSummaryScreensTest {

    private StubSession session;

    @Before
    public void startServer() {
        session = StubSession.start();
    }

    @After
    public void stop() {
        session.stop();
    }

    private static String shown(MainActivity main) {
        return StubSession.textOf(main.findViewById(R.id.wp_home_content));
    }

    private static void awaitShown(MainActivity main, String text) {
        StubSession.waitUntil(() -> shown(main).contains(text));
    }

    /**
     * Each part is searched from the end of the previous match. For text "A\nB" and parts "A",
     * "B": "A" is at 0, so the search moves to 1 and finds "B" at 2. A repeated part needs a
     * repeated occurrence.
     */
    private static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = text.indexOf(part, from);
            assertTrue(part + " in order in:\n" + text, at >= 0);
            from = at + part.length();
        }
    }

    /**
     * Clicks every menu entry whose text equals the immunizations label; every child of the menu
     * is cast to TextView.
     */
    private static void openImmunizations(MainActivity main) {
        ViewGroup menu = main.findViewById(R.id.wp_home_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(main.getString(R.string.wp_home_menu_immunizations))) {
                menu.getChildAt(i).performClick();
            }
        }
    }

    private static AlertDialog awaitAlert() {
        // Waits until the newest alert dialog exists and is showing, since it may open after a
        // server reply.
        StubSession.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void healthIssuesShowTheSectionsTheGoalsTileAndTheFailedOrganization() {
        MainActivity main = session.signIn("alice", "garden-path-7");
        awaitShown(main, "Add a goal");
        // Sections must appear in this order, with the goals tile last.
        assertInOrder(shown(main), "Current health issues\nAsthma", "From Hillview Health", "Recently added\nHay fever",
                "Recently removed\nSprained ankle", "From 2 organizations", "My goals", "Add a goal");

        View banner = main.findViewById(R.id.wp_hsu_h2g_error_banner_container);
        // The failed-organization banner shows when an organization's health issues could not be
        // loaded.
        assertTrue(shown(main).contains("Some Health issues could not be loaded."));
        banner.performClick();
        AlertDialog popup = awaitAlert();
        assertEquals("Health issues not loaded from these organizations", shadowOf(popup).getTitle().toString());
        // The popup lists only the organization that failed.
        assertArrayEquals(new CharSequence[]{"Lakeside Surgery"}, shadowOf(popup).getItems());
    }

    @Test
    public void healthIssuesAnsweredAfterTheScreenTurnedShowOnTheNewScreenOnly() {
        // Holds the health-issues reply so it arrives only after the rotation.
        session.server.healthIssuesGate.acquireUninterruptibly();
        ActivityController<MainActivity> controller = session.startMain("alice", "garden-path-7");
        // Keeps the first screen's fragment to check that the held reply still reaches it.
        HealthIssuesFragment first = (HealthIssuesFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.wp_home_content);
        // The first screen has its goals; only its health issues are held until the screen has turned.
        StubSession.waitUntil(first::hasContent);
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity; the new instance is taken to visible and
        // read from here on.
        MainActivity main = controller.configurationChange(turned).visible().get();
        session.server.healthIssuesGate.release();
        // Waits for the old fragment to get its items, so the reply has arrived before the new
        // screen is checked.
        StubSession.waitUntil(() -> first.getItems() != null);
        awaitShown(main, "Add a goal");
        assertInOrder(shown(main), "Asthma", "Hay fever");
    }

    @Test
    public void goalIsCancelledThenSavedThroughTheServerAndAFailedSaveAlerts() {
        MainActivity main = session.signIn("alice", "garden-path-7");
        awaitShown(main, "Add a goal");
        View add = main.findViewById(R.id.wp_add_patient_goals);
        View editor = main.findViewById(R.id.wp_patient_goals_edit_view);
        EditText box = main.findViewById(R.id.wp_patient_goals_edit_box);

        add.performClick();
        box.setText("Walk more");
        main.findViewById(R.id.wp_patient_goals_cancel_button).performClick();
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.GONE, editor.getVisibility());
        // Cancelling closes the editor, shows the add button again and clears the typed text.
        assertEquals("", box.getText().toString());

        add.performClick();
        // Leading and trailing spaces are trimmed on save, while the inner line break is kept.
        box.setText("  Walk every day\nSleep by eleven  ");
        main.findViewById(R.id.wp_patient_goals_save_button).performClick();
        View card = main.findViewById(R.id.wp_viewing_goals_card_view);
        StubSession.waitUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("Walk every day\nSleep by eleven", ((TextView) main.findViewById(R.id.wp_patient_goals_text)).getText().toString());
        // Expected date as the screen formats it: day, short month and four-digit year, in the UK
        // locale.
        String savedOn = new SimpleDateFormat("d MMM yyyy", Locale.UK).format(new Date());
        assertEquals("Last updated " + savedOn, ((TextView) main.findViewById(R.id.wp_goals_last_update)).getText().toString());

        main.findViewById(R.id.wp_patient_goals_edit_button).performClick();
        box.setText("");
        main.findViewById(R.id.wp_patient_goals_save_button).performClick();
        // Saving an empty goal removes it, so the add button returns.
        StubSession.waitUntil(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        // After clearing, the editor opens empty, not with the old goal.
        assertEquals("", box.getText().toString());
        box.setText("Walk every day\nSleep by eleven");
        main.findViewById(R.id.wp_patient_goals_save_button).performClick();
        StubSession.waitUntil(() -> card.getVisibility() == View.VISIBLE);

        // Stopping the server makes the next save fail.
        session.stop();
        // Expands the goal tile before editing.
        main.findViewById(R.id.wp_expand_healthcare_goal).performClick();
        main.findViewById(R.id.wp_patient_goals_edit_button).performClick();
        // The editor reopens with the saved text.
        assertEquals("Walk every day\nSleep by eleven", box.getText().toString());
        main.findViewById(R.id.wp_patient_goals_save_button).performClick();
        AlertDialog alert = awaitAlert();
        assertEquals("Goal not saved", shadowOf(alert).getTitle().toString());
        assertEquals("Your goal could not be saved. Please try again.", shadowOf(alert).getMessage().toString());
        // After a failed save the editor stays open, so the typed goal is not lost.
        assertEquals(View.VISIBLE, editor.getVisibility());
    }

    @Test
    public void immunizationsListScreeningsThenImmunizations() {
        MainActivity main = session.signIn("alice", "garden-path-7");
        openImmunizations(main);
        awaitShown(main, "Tetanus");
        String text = shown(main);
        // Screenings come before immunizations; several given dates are listed on one line,
        // separated by commas, most recent first.
        assertInOrder(text, "Cervical screening\nDue: 2027-04-01", "Influenza\nGiven: 2025-10-10, 2024-10-02", "Tetanus");
        // The empty-immunizations message is not shown when immunizations exist.
        assertFalse(text.contains(main.getString(R.string.wp_immunizations_none)));
    }

    @Test
    public void afterAnotherUserAProxyPatientWithoutIssuesSeesTheEmptyMessageAndScreeningsWithThePlaceholder() {
        MainActivity before = session.signIn("alice", "garden-path-7");
        awaitShown(before, "Add a goal");
        // Signing in as another user after the first one must not carry over the first user's
        // health issues.
        MainActivity main = session.signIn("pat", "river-stone-4");
        awaitShown(main, "You have no health issues on file.");
        openImmunizations(main);
        awaitShown(main, "Hearing check");
        // Screenings still list while the immunizations part shows its placeholder.
        assertInOrder(shown(main), "Hearing check\nDue: 2027-01-15", "No immunizations on file.");
    }

    @Test
    public void immunizationsShowTheLoadErrorWhenTheServerIsDown() {
        MainActivity main = session.signIn("nora", "quiet-lake-2");
        awaitShown(main, "Migraine");
        // Stopped after the health issues have loaded, so only the immunizations request fails.
        session.stop();
        openImmunizations(main);
        awaitShown(main, "This information could not be loaded.");
        // The loading indicator is hidden once the error shows.
        assertEquals(View.GONE, main.findViewById(R.id.wp_healthsummary_loading).getVisibility());
    }
}
