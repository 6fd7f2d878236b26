/*
 * Runs the web-service layer against StubSession, a local stub server with a user signed in before
 * each test and shut down after. Requests built by the personal-notes services run asynchronously.
 * Each test stores the listener's argument in an AtomicReference, which StubSession.waitUntil
 * polls. The tests cover a save followed by a load, the user agent string, error delivery for a
 * refused token and for a stopped server, and a token replaced by the server's answer.
 */
package com.brivitra.patientengagement.core.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import epic.mychart.android.library.healthsummary.PersonalNoteType;
import epic.mychart.android.library.healthsummary.PersonalNotesData;
import epic.mychart.android.library.healthsummary.PersonalNotesResponse;
import epic.mychart.android.library.healthsummary.PersonalNotesSaveResponse;
import epic.mychart.android.library.healthsummary.PersonalNotesServices;
import epic.mychart.android.library.utilities.FeatureAccess;
import testsupport.StubSession;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    /**
     * Shared by the sign-in and stop steps around each test.
     */
    private StubSession session;

    @Before
    public void signIn() {
        session = StubSession.start();
        // Signing in sets up the patient context that FeatureAccess returns in each test.
        session.signIn("alice", "garden-path-7");
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void savedGoalComesBackWithTheServersUpdateDate() {
        PatientContext patient = FeatureAccess.getPatientContext();
        // The listener may run off the test thread; AtomicReference publishes its value to the
        // polling loop.
        AtomicReference<PersonalNotesSaveResponse> saved = new AtomicReference<>();
        PersonalNotesServices.getInstance()
                .createSaveRequest(patient, new PersonalNotesData(PersonalNoteType.PatientGoals, Arrays.asList("Walk daily", "Sleep more")))
                .setOnCompleteListener(saved::set)
                .run();
        // Waiting for the save first keeps the load from reaching the server before it.
        StubSession.waitUntil(() -> saved.get() != null);

        AtomicReference<PersonalNotesResponse> loaded = new AtomicReference<>();
        PersonalNotesServices.getInstance().createGetRequest(patient, PersonalNoteType.PatientGoals)
                .setOnCompleteListener(loaded::set)
                .run();
        StubSession.waitUntil(() -> loaded.get() != null);

        PersonalNotesData goal = loaded.get().getPersonalNotesInfo();
        // Goal lines come back in the order they were saved.
        assertEquals(Arrays.asList("Walk daily", "Sleep more"), goal.getPersonalNoteList());
        // The save sent no update date, so a formatted date here comes from the server's record.
        assertNotNull(goal.getUpdatedDateFormatted());
    }

    @Test
    public void userAgentIsTheAppsNameAndVersion() {
        // App name and version, joined by a slash.
        assertEquals("My Health Record/1.0", UserAgentProvider.getInstance().getUserAgent());
    }

    @Test
    public void badTokenAndDeadAddressReachTheErrorListener() {
        PatientContext patient = FeatureAccess.getPatientContext();
        // Replaces the session token with one the stub server does not accept, so the request must
        // fail.
        patient.getUser().setToken("not-a-session", TokenType.MyChart);
        AtomicReference<WebServiceFailedException> refused = new AtomicReference<>();
        PersonalNotesServices.getInstance().createGetRequest(patient, PersonalNoteType.PatientGoals)
                .setOnErrorListener(refused::set)
                .run();
        StubSession.waitUntil(() -> refused.get() != null);

        // Stopping the server makes the next request fail to connect.
        session.stop();
        AtomicReference<WebServiceFailedException> unreachable = new AtomicReference<>();
        // Plain request for a path on the now-stopped server, built without the personal-notes
        // services.
        new WebService<byte[]>(false).setUrl(session.server.baseUrl() + "/images/logo.png")
                .setOnErrorListener(unreachable::set)
                .run();
        StubSession.waitUntil(() -> unreachable.get() != null);
    }

    @Test
    public void authenticatorHeaderReplacesTheUsersToken() {
        PatientContext patient = FeatureAccess.getPatientContext();
        // Token held before the request, for comparison.
        String before = patient.getUser().getToken(TokenType.MyChart);
        AtomicReference<PersonalNotesResponse> loaded = new AtomicReference<>();
        PersonalNotesServices.getInstance().createGetRequest(patient, PersonalNoteType.PatientGoals)
                .setOnCompleteListener(loaded::set)
                .run();
        StubSession.waitUntil(() -> loaded.get() != null);
        // The token change is awaited separately rather than assumed to come before the completion
        // callback.
        StubSession.waitUntil(() -> !before.equals(patient.getUser().getToken(TokenType.MyChart)));
        // Read again through FeatureAccess to show that the shared patient context holds the new
        // token.
        assertNotEquals(before, FeatureAccess.getPatientContext().getUser().getToken(TokenType.MyChart));
    }
}
