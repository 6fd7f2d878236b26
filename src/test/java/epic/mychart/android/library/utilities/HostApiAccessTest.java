/*
 * Drives the application component API the way a signed-in user meets it. It checks the API's
 * access answers, the intents and bundles it builds, and the screens those open. setUp starts a
 * StubSession and fetches the API from the component provider, each test signs in through the real
 * login screen, and tearDown stops the server. The first account is expected to pass nearly every
 * check. The second fails on missing security points, missing server features or a null patient,
 * and becomes unauthenticated once the session timer runs out.
 */
package epic.mychart.android.library.utilities;

import static com.brivitra.patientengagement.core.component.ComponentAccessResult.ACCESS_ALLOWED;
import static com.brivitra.patientengagement.core.component.ComponentAccessResult.MISSING_SECURITY;
import static com.brivitra.patientengagement.core.component.ComponentAccessResult.MISSING_SERVER_UPDATE;
import static com.brivitra.patientengagement.core.component.ComponentAccessResult.NOT_AUTHENTICATED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.FutureAppointmentActivity;
import epic.mychart.android.library.appointments.FutureAppointmentFragment;
import epic.mychart.android.library.api.classes.OnDemandVideoVisitActivity;
import epic.mychart.android.library.billing.BillingWebViewFragmentManager;
import epic.mychart.android.library.medications.MedicationsFragment;
import epic.mychart.android.library.prelogin.AccountManagementWebViewActivity;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.medications.MedicationsFragmentManager;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.MainActivity;
import epic.mychart.android.library.testresults.TestResultDetailActivity;
import testsupport.StubSession;

@RunWith(RobolectricTestRunner.class)
public class HostApiAccessTest {

    /**
     * An organization of the Dxr link type, passed as the source organization wherever a check or
     * intent treats such organizations differently.
     */
    private final PEOrganizationInfo dxr =
            new PEOrganizationInfo("303", "Lakeside Surgery", true, PEOrganizationInfo.OrganizationLinkType.Dxr);
    /**
     * The argument key under which a web view fragment's bundle names its manager class. Billing,
     * medications and estimates screens are told apart by this value.
     */
    private static final String MANAGER = "MyChartWebViewFragment.KEY_MANAGER_CLASS";
    private StubSession session;
    private MyChartRefComponentAPI api;

    @Before
    public void setUp() {
        session = StubSession.start();
        // The application-level component, taken as the concrete class, supplies every check,
        // intent builder and bundle builder under test.
        api = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, MyChartRefComponentAPI.class);
    }

    @After
    public void tearDown() {
        // Each start picks a new free port, so stopping here releases the one this test used.
        session.stop();
    }

    @Test
    public void aliceIsAllowedAndHerIntentsAndWebScreensOpen() {
        MainActivity main = session.signIn("alice", "garden-path-7");
        PatientContext alice = api.getPatientContext();
        // With a signed-in patient, all seven checks are expected to allow access. Scheduling
        // takes no patient, and the test-result check gets no source organization.
        assertEquals(Collections.nCopies(7, ACCESS_ALLOWED), Arrays.asList(api.checkSchedulingAccess(),
                api.checkFlowsheetAccess(alice), api.checkHealthRemindersAccess(alice), api.checkAppointmentDetailsAccess(alice),
                api.checkEcheckinAccess(alice), api.checkVideoVisitAccess(alice), api.checkTestResultDetailAccess(alice, null)));
        // With a patient the patient's points decide, without one the user's.
        assertEquals(Arrays.asList(MISSING_SECURITY, ACCESS_ALLOWED, ACCESS_ALLOWED, MISSING_SECURITY),
                Arrays.asList(api.checkPatientEstimatesAccess(alice), api.checkPatientEstimatesAccess(null),
                        api.checkBillingAccess(alice), api.checkBillingAccess(null)));

        // Built from the patient's own organization, user and patient, so the result intent can
        // carry it alongside the patient context.
        EncounterContext encounter = new EncounterContext(alice.getOrganization(), alice.getUser(), alice.getPatient(), "E5001", "Ward 5");
        // opens asserts that the intent targets the result detail activity, that it resolves and
        // that the activity starts with it, then returns the intent so its extras can be read.
        Bundle extras = opens(main, TestResultDetailActivity.class,
                api.getTestResultDetailIntent(alice, encounter, main, "R1", "Blood count", dxr, "O1", "Results", true)).getExtras();
        // The extras are expected to hand back the very objects that were passed in, not copies.
        assertSame(alice, extras.getParcelable("patientContext"));
        assertSame(encounter, extras.getParcelable("encounterContext"));
        assertEquals("303", extras.<OrganizationInfo>getParcelable("fromOrganization").getOrganizationID());
        // Joins five extras into one string, so a single comparison covers the id, name, title and
        // both flags.
        assertEquals("R1 Blood count Results true true", extras.getString("id") + " " + extras.getString("testResultName") + " "
                + extras.getString("activityTitle") + " " + extras.getBoolean("logencountercsn") + " "
                + extras.getBoolean(TestResultDetailActivity.EXTRA_IS_DXR_ORGANIZATION));

        // The appointment intent carries the organization whose ID was passed, 101, as a
        // parcelable OrganizationInfo.
        assertEquals("101", opens(main, FutureAppointmentActivity.class, api.getAppointmentDetailsIntent(alice, main, "C1", "101"))
                .<OrganizationInfo>getParcelableExtra(FutureAppointmentFragment.EXTRA_ORGANIZATION).getOrganizationID());
        assertEquals("V1", opens(main, OnDemandVideoVisitActivity.class, api.getOnDemandVideoVisitIntent(alice, main, "V1"))
                .getStringExtra(OnDemandVideoVisitActivity.EXTRA_VISIT_ID));

        // The server URL is read at run time because the session's port changes on every start,
        // and the expected URLs below are built on it.
        String server = FeatureAccess.getWebServer().getUrl();
        Fragment billing = StubSession.openMenu(main, R.string.wp_home_menu_billing);
        assertEquals(BillingWebViewFragmentManager.class, billing.requireArguments().getSerializable(MANAGER));
        // The billing page path gets the selected patient's index appended, 0 here.
        assertEquals(server + "/accounts?patientIndex=0", loadedUrl(billing));
        assertEquals(MedicationsFragmentManager.class, StubSession.openMenu(main, R.string.wp_home_menu_medications).requireArguments().getSerializable(MANAGER));

        // Uses a null patient and one id parameter. The bundle names the generic web view manager,
        // and the URL checked below shows the parameters come before the patient index.
        Bundle bundle = api.getPatientEstimatesBundle(main, "estimate", null, Collections.singletonList(new Parameter("id", "7")));
        assertEquals(MyChartWebViewFragmentManager.class, bundle.getSerializable(MANAGER));
        MyChartWebViewFragment estimates = new MyChartWebViewFragment();
        estimates.setArguments(bundle);
        // commitNow attaches the fragment synchronously, so its view and loaded URL exist before
        // the checks that follow.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.wp_home_content, estimates).commitNow();
        assertEquals(server + "/estimate?id=7&patientIndex=0", loadedUrl(estimates));
        // Showing the estimates page also sets the activity title.
        assertEquals("Estimates", main.getTitle().toString());
    }

    @Test
    public void recoveryWorkflowShowsTheOrganizationsPageInItsColour() {
        MainActivity main = session.signIn("alice", "garden-path-7");
        WebServer server = FeatureAccess.getWebServer();
        // Starting the forgotten-username flow only starts an activity, styled with the theme the
        // login screen uses for this server. The next line builds that activity from the recorded
        // intent.
        api.launchForgotUsernameWorkflow(main, server, new OrganizationLogin(main, server).getLoginTheme());
        Activity page = Robolectric.buildActivity(AccountManagementWebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The page's WebView is expected as the first child of the content frame.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.getUsernameRecoveryUrl(), shadowOf(webView).getLastLoadedUrl());
        // The status bar is expected to take the login theme's colour, given here as a packed
        // colour int.
        assertEquals(-16764058, page.getWindow().getStatusBarColor());
    }

    @Test
    public void noraIsRefusedForMissingPointsAndServerFeaturesAndAfterTimeOut() {
        MainActivity main = session.signIn("nora", "quiet-lake-2");
        PatientContext nora = api.getPatientContext();
        // For these five checks a null patient is reported as not authenticated, even when the Dxr
        // organization is given as the source.
        assertEquals(Collections.nCopies(5, NOT_AUTHENTICATED), Arrays.asList(api.checkFlowsheetAccess(null),
                api.checkHealthRemindersAccess(null), api.checkAppointmentDetailsAccess(null), api.checkEcheckinAccess(null),
                api.checkTestResultDetailAccess(null, dxr)));
        // With the patient given, missing security is reported for most checks. The exceptions are
        // the result check from the Dxr organization, which is allowed, and video visits, which
        // report not authenticated.
        assertEquals(Arrays.asList(MISSING_SECURITY, MISSING_SECURITY, MISSING_SECURITY, MISSING_SECURITY, ACCESS_ALLOWED,
                NOT_AUTHENTICATED), Arrays.asList(api.checkSchedulingAccess(), api.checkAppointmentDetailsAccess(nora),
                api.checkEcheckinAccess(nora), api.checkTestResultDetailAccess(nora, null), api.checkTestResultDetailAccess(nora, dxr),
                api.checkVideoVisitAccess(nora)));
        // These three features report that the server lacks an update, rather than that security
        // is missing.
        assertEquals(Collections.nCopies(3, MISSING_SERVER_UPDATE), Arrays.asList(api.checkFlowsheetAccess(nora),
                api.checkHealthRemindersAccess(nora), api.checkPatientEstimatesAccess(nora)));

        // When their checks refuse, the intent builders return null instead of an intent.
        assertNull(api.getECheckInIntent(nora, main, "C2"));
        assertNull(api.getOnDemandVideoVisitIntent(nora, main, "V1"));
        // Without access, the medications menu shows the native medications fragment instead of
        // the web view manager seen in the first test.
        assertTrue(StubSession.openMenu(main, R.string.wp_home_menu_medications) instanceof MedicationsFragment);

        api.startSessionTimer();
        // Idling the main looper for fifteen minutes of its clock runs the timer's posted work.
        // Afterwards billing and estimates report not authenticated, and their fragment and bundle
        // builders return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(Collections.nCopies(2, NOT_AUTHENTICATED), Arrays.asList(api.checkBillingAccess(nora), api.checkPatientEstimatesAccess(nora)));
        assertNull(api.getDefaultBillingAccountsFragment(main));
        assertNull(api.getPatientEstimatesBundle(main, "estimate", nora, null));
    }

    /**
     * Asserts that the intent names the expected activity class and that the package manager
     * resolves it. It then creates, starts and resumes that activity, so a failure during its
     * setup fails the test, and returns the intent for the caller to inspect.
     */
    private static Intent opens(Activity from, Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertNotNull(from.getPackageManager().resolveActivity(intent, 0));
        Robolectric.buildActivity(screen, intent).setup();
        return intent;
    }

    private static String loadedUrl(Fragment fragment) {
        // The fragment's root holds a container whose last child is expected to be the WebView.
        // Its shadow reports the last URL loaded into it.
        ViewGroup page = (ViewGroup) ((ViewGroup) fragment.requireView()).getChildAt(0);
        return shadowOf((WebView) page.getChildAt(page.getChildCount() - 1)).getLastLoadedUrl();
    }
}
