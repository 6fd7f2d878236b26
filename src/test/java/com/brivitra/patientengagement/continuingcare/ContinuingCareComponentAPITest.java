/*
 * Robolectric tests of ContinuingCareComponentAPI with a StubSession per test: its access answers
 * for patient and encounter contexts, and the continuing care page opened from the main screen's
 * menu. The page is checked through its view tree: a tutorial TextView shown only while the
 * fragment is started, a Finish Later button, and a WebView loading the encounter's URL, with
 * Finish Later returning to the screen shown before the page.
 */
package com.brivitra.patientengagement.continuingcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.PatientContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import epic.mychart.android.library.R;
import epic.mychart.android.library.springboard.MainActivity;
import epic.mychart.android.library.utilities.FeatureAccess;
import testsupport.StubSession;

@RunWith(RobolectricTestRunner.class)
public class ContinuingCareComponentAPITest {

    private final ContinuingCareComponentAPI api = new ContinuingCareComponentAPI();
    private StubSession session;

    @Before
    public void setUp() {
        session = StubSession.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void accessNeedsPatientAndOrganizationAndNoDenyPoint() {
        session.signIn("pat", "river-stone-4");
        IPEPatient pat = FeatureAccess.getPatient(0);
        IPEPatient sam = FeatureAccess.getSelectedPatient();

        // No patient, or no web server as in the encounter case below, gives NOT_AUTHENTICATED
        // before any security check.
        assertEquals(ComponentAccessResult.NOT_AUTHENTICATED,
                api.getAccessForPatient(new PatientContext(FeatureAccess.getWebServer(), FeatureAccess.getAuthenticateResponse(), null)));
        assertEquals(ComponentAccessResult.NOT_AUTHENTICATED,
                api.getAccessForEncounter(new EncounterContext(null, FeatureAccess.getAuthenticateResponse(), pat, "E1", "Ward 1")));
        // The session's own context, on the selected patient, lacks security; the same server and
        // response with the patient at index 0 are allowed, so the answer depends on the patient.
        assertEquals(ComponentAccessResult.MISSING_SECURITY, api.getAccessForPatient(FeatureAccess.getPatientContext()));
        assertEquals(ComponentAccessResult.MISSING_SECURITY,
                api.getAccessForEncounter(new EncounterContext(FeatureAccess.getWebServer(), FeatureAccess.getAuthenticateResponse(), sam, "E1", "Ward 1")));
        assertEquals(ComponentAccessResult.ACCESS_ALLOWED,
                api.getAccessForPatient(new PatientContext(FeatureAccess.getWebServer(), FeatureAccess.getAuthenticateResponse(), pat)));
    }

    @Test
    public void mainScreenOpensContinuingCareWithItsTutorialWhileStarted() {
        MainActivity main = session.signIn("alice", "garden-path-7");
        // Checks this user's current encounter is allowed before the page is opened.
        assertEquals(ComponentAccessResult.ACCESS_ALLOWED, api.getAccessForEncounter(FeatureAccess.getEncounterContext()));

        Fragment fragment = StubSession.openMenu(main, R.string.wp_home_menu_continuing_care);
        ViewGroup root = (ViewGroup) fragment.requireView();
        // Two children while started: the page content, then the tutorial text.
        assertEquals(2, root.getChildCount());
        assertTrue(((TextView) root.getChildAt(1)).getText().toString().startsWith("Welcome to continuing care."));

        // Capping the lifecycle at CREATED stops the fragment; commitNow applies it at once, and
        // the tutorial is gone.
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow();
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void finishLaterLeavesTheEncountersPageForTheOneScreenChosenBefore() {
        MainActivity main = session.signIn("alice", "garden-path-7");
        // The screen shown right after sign-in, kept to compare instances later.
        Fragment healthIssues = main.getSupportFragmentManager().findFragmentById(R.id.wp_home_content);
        Fragment immunizations = StubSession.openMenu(main, R.string.wp_home_menu_immunizations);
        StubSession.openMenu(main, R.string.wp_home_menu_health_issues);
        Fragment page = StubSession.openMenu(main, R.string.wp_home_menu_continuing_care);
        // The content holds Finish Later first and the WebView second.
        ViewGroup content = (ViewGroup) ((ViewGroup) page.requireView()).getChildAt(0);
        Button finishLater = (Button) content.getChildAt(0);
        assertEquals("Finish Later", finishLater.getText().toString());
        // The page URL carries the patient index and the encounter's csn as query parameters.
        assertEquals(FeatureAccess.getWebServer().getUrl() + "/continuingcare?patientIndex=0&csn=E5001",
                shadowOf((WebView) content.getChildAt(1)).getLastLoadedUrl());

        finishLater.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, only the screen opened just before continuing care is visible and the page
        // itself is removed.
        assertEquals(Collections.singletonList(healthIssues), shownScreens(main));
        assertFalse(page.isAdded());

        page = StubSession.openMenu(main, R.string.wp_home_menu_continuing_care);
        StubSession.openMenu(main, R.string.wp_home_menu_immunizations);
        StubSession.openMenu(main, R.string.wp_home_menu_continuing_care);
        ((ViewGroup) ((ViewGroup) page.requireView()).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(immunizations), shownScreens(main));
    }

    private static List<Fragment> shownScreens(MainActivity main) {
        // Visible fragments, in the order the fragment manager lists them.
        return main.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).collect(Collectors.toList());
    }
}
