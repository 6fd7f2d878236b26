/*
 * Checks that HomePageMenuAuditEventUtils sends home-menu audit events to the stub server in
 * batches, read back from the server's auditBatches list. An event logged while signed out never
 * appears in a batch. After sign-in, ten events make exactly one batch. A single 600-character
 * query term is sent in its own batch and cut to 500 characters. flushMenuAuditLogs sends a
 * partial batch at once.
 */
package com.brivitra.patientengagement.homepage.audit;

import static org.junit.Assert.assertEquals;

import com.brivitra.patientengagement.homepage.audit.HomePageMenuAuditEvent.MenuActionType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import epic.mychart.android.library.utilities.FeatureAccess;
import testsupport.StubSession;

@RunWith(RobolectricTestRunner.class)
public class HomePageMenuAuditEventUtilsTest {

    private static final HomePageMenuAuditEventUtils AUDIT = HomePageMenuAuditEventUtils.INSTANCE;

    @Test
    public void eventsReachTheServerInBatches() {
        StubSession session = StubSession.start();
        try {
            // Ends the session so the first event is logged with no one signed in.
            FeatureAccess.endSession();
            AUDIT.logEvent(new HomePageMenuAuditEvent(MenuActionType.INPUT_ENTERED, "signed out"));

            session.signIn("pat", "river-stone-4");
            // Live list that the server appends each received batch to.
            List<JsonObject> batches = session.server.auditBatches;
            for (int i = 0; i < 10; i++) {
                AUDIT.logEvent(new HomePageMenuAuditEvent(MenuActionType.INPUT_ENTERED, "q" + i));
            }
            // Ten events produce one batch holding exactly those ten, in logging order.
            StubSession.waitUntil(() -> batches.size() == 1);
            JsonArray events = batches.get(0).getAsJsonArray("Events");
            assertEquals(10, events.size());
            assertEquals("q0", event(batches, 0, 0).get("QueryTerm").getAsString());
            // Checks the last event of the first batch for a PatientIndex of 1.
            assertEquals(1, event(batches, 0, 9).get("PatientIndex").getAsInt());

            // A 600-character term: new char[600] is all NUL characters, each replaced by 'x'.
            AUDIT.logEvent(new HomePageMenuAuditEvent(MenuActionType.MENU_CLOSED, new String(new char[600]).replace('\0', 'x')));
            StubSession.waitUntil(() -> batches.size() == 2);
            assertEquals(1, batches.get(1).getAsJsonArray("Events").size());
            // Sent alone, without reaching ten events, and truncated from 600 to 500 characters.
            assertEquals(500, event(batches, 1, 0).get("QueryTerm").getAsString().length());

            AUDIT.logEvent(new HomePageMenuAuditEvent(MenuActionType.INPUT_DELETED, "pending"));
            // Flushing sends the one pending event without waiting for more.
            AUDIT.flushMenuAuditLogs();
            StubSession.waitUntil(() -> batches.size() == 3);
            assertEquals("pending", event(batches, 2, 0).get("QueryTerm").getAsString());
        } finally {
            session.stop();
        }
    }

    /**
     * Returns event index of batch batch from the recorded request bodies.
     */
    private static JsonObject event(List<JsonObject> batches, int batch, int index) {
        return batches.get(batch).getAsJsonArray("Events").get(index).getAsJsonObject();
    }
}
