/*
 * Checks how WPAPIDeepLinkExecuteResult.getResult maps a feature type to the first reason a deep
 * link cannot run, and which error message each result gives. getResult needs a signed-in stub
 * session to judge security and server features. The message checks only read application
 * resources, so they run after the session is stopped.
 */
package epic.mychart.android.library.api.enums;

import static epic.mychart.android.library.api.enums.WPAPIDeepLinkExecuteResult.getResult;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import epic.mychart.android.library.R;
import epic.mychart.android.library.springboard.BaseFeatureType;
import testsupport.StubSession;

@RunWith(RobolectricTestRunner.class)
public class WPAPIDeepLinkExecuteResultTest {

    @Test
    public void featureTypesGiveTheirFirstFailureAndItsMessage() {
        StubSession session = StubSession.start();
        session.signIn("nora", "quiet-lake-2");
        // Nora lacks both the estimates point and the server feature: security is reported first.
        assertEquals(Arrays.asList(WPAPIDeepLinkExecuteResult.ExecuteFailedUnknown, WPAPIDeepLinkExecuteResult.ExecuteFailedUnsupported,
                        WPAPIDeepLinkExecuteResult.ExecuteFailedLogout, WPAPIDeepLinkExecuteResult.ExecuteFailedNoSecurity, null),
                Arrays.asList(getResult(null), getResult(BaseFeatureType.UNSUPPORTED), getResult(BaseFeatureType.LOGOUT),
                        getResult(BaseFeatureType.PATIENT_ESTIMATES), getResult(BaseFeatureType.BILLING_ACCOUNTS_LIST)));
        // Stopped before the message checks, which do not need the session.
        session.stop();

        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.wp_deeplink_notsupported),
                WPAPIDeepLinkExecuteResult.ExecuteFailedUnableToExecute.getErrorMessage(context));
        assertEquals(context.getString(R.string.wp_deeplink_nosecurity),
                WPAPIDeepLinkExecuteResult.ExecuteFailedNoSecurity.getErrorMessage(context));
        // Pending login has an empty message rather than null.
        assertEquals("", WPAPIDeepLinkExecuteResult.ExecutePendingLogin.getErrorMessage(context));
    }
}
