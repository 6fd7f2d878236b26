/*
 * Drives the linked-organization refresh banner on the home screen through the stub server.
 * Semaphores on the server hold back a reply while a test holds them, so the banner can be seen
 * mid-refresh or replies can arrive out of order. communityRefreshes records each refresh the app
 * asks for. awaitBanner polls until the banner is visible with a given string.
 */
package epic.mychart.android.library.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import epic.mychart.android.library.R;
import epic.mychart.android.library.springboard.MainActivity;
import testsupport.StubSession;

@RunWith(RobolectricTestRunner.class)
public class CommunityBannerTest {

    private StubSession session;

    @Before
    public void startServer() {
        session = StubSession.start();
    }

    @After
    public void stop() {
        // Both gates are released before shutdown, so a held request cannot keep waiting.
        session.server.communityRefreshGate.release();
        session.server.linkedOrganizationsGate.release();
        session.stop();
    }

    /**
     * text is a string resource id, compared with the banner's current text.
     */
    private static void awaitBanner(TextView banner, int text) {
        StubSession.waitUntil(() -> banner.getVisibility() == View.VISIBLE
                && banner.getText().toString().equals(banner.getContext().getString(text)));
    }

    @Test
    public void linkedOrganizationsRefreshBehindTheBannerThenItShowsTheDefault() {
        // Holding the gate keeps the refresh in progress, so the banner shows its refreshing text.
        session.server.communityRefreshGate.acquireUninterruptibly();
        MainActivity main = session.signIn("alice", "garden-path-7");
        TextView banner = main.findViewById(R.id.wp_h2g_refresh_banner);
        awaitBanner(banner, R.string.wp_core_community_banner_refreshing);
        // Exactly one refresh was asked for, for the one linked organization.
        assertEquals(Collections.singletonList("W100/37"), session.server.communityRefreshes);

        // Releasing the gate lets the refresh finish, after which the banner falls back to its
        // default text.
        session.server.communityRefreshGate.release();
        awaitBanner(banner, R.string.wp_core_community_banner_default);
        // Finishing does not start a second refresh.
        assertEquals(1, session.server.communityRefreshes.size());
        banner.performClick();
        // Clicking the default banner opens the manage-account page for the health-issues feature
        // on the stub server.
        assertEquals(session.server.baseUrl() + "/interconnect/api/manageaccount?feature=HEALTH_ISSUES",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void linkedOrganizationsAnsweredAfterTheHealthIssuesStillShowTheBannerAndRefresh() {
        // Holds linked organizations, so the health-issues answer arrives first.
        session.server.linkedOrganizationsGate.acquireUninterruptibly();
        MainActivity main = session.signIn("alice", "garden-path-7");
        TextView banner = main.findViewById(R.id.wp_h2g_refresh_banner);
        StubSession.waitUntil(() -> session.server.requests.contains("/interconnect/api_2023/0/getHealthIssues"));
        // The health issues answer comes over loopback in a few milliseconds; half a second lets it reach the screen.
        long answered = System.currentTimeMillis() + 500;
        StubSession.waitUntil(() -> System.currentTimeMillis() > answered);
        // Linked organizations arrive only after the health issues are on screen.
        session.server.linkedOrganizationsGate.release();
        awaitBanner(banner, R.string.wp_core_community_banner_default);
        // The late answer still triggers the one refresh.
        assertEquals(Collections.singletonList("W100/37"), session.server.communityRefreshes);
    }

    @Test
    public void tryingAgainTwiceAfterAFailedRefreshReloadsOnceAndShowsEachHealthIssueOnce() {
        // The server fails every refresh.
        session.server.communityRefreshFails = true;
        MainActivity main = session.signIn("alice", "garden-path-7");
        TextView banner = main.findViewById(R.id.wp_h2g_refresh_banner);
        awaitBanner(banner, R.string.wp_core_community_banner_failed);
        RecyclerView rows = main.findViewById(R.id.wp_HealthSummary_List);
        int shown = rows.getAdapter().getItemCount();

        // Two clicks in a row; the second, made while the first retry is in flight, starts no
        // further refresh.
        banner.performClick();
        banner.performClick();
        // Waits for the first failure plus a retry; the count of 2 below rules out a third.
        StubSession.waitUntil(() -> session.server.communityRefreshes.size() >= 2);
        awaitBanner(banner, R.string.wp_core_community_banner_failed);
        // The reload after the retry leaves the health-issue rows at their earlier count, with
        // none duplicated.
        assertEquals(shown, rows.getAdapter().getItemCount());
        assertEquals(2, session.server.communityRefreshes.size());
    }

    @Test
    public void withoutLinkedOrganizationsTheBannerStaysHidden() {
        MainActivity main = session.signIn("nora", "quiet-lake-2");
        // Waits for the health issues to load, so the hidden banner is checked after loading and
        // not before.
        StubSession.waitUntil(() -> StubSession.textOf(main.findViewById(R.id.wp_home_content)).contains("Migraine"));
        assertEquals(View.GONE, main.findViewById(R.id.wp_h2g_refresh_banner).getVisibility());
        assertEquals(0, session.server.communityRefreshes.size());
    }
}
