/*
 * Reports the user's sign-in state to the host, derived solely from whether FeatureAccess says a
 * session is active.
 */
package epic.mychart.android.library.api.classes;

import epic.mychart.android.library.api.enums.WPAPIAuthenticationStatus;
import epic.mychart.android.library.utilities.FeatureAccess;

/**
 * The signed-in state of the user.
 */
public final class WPAPIUserManager {

    private WPAPIUserManager() {
    }

    public static WPAPIAuthenticationStatus getAuthenticationStatus() {
        // There is no partial state: any active session counts as fully authenticated.
        return FeatureAccess.isSessionActive()
                ? WPAPIAuthenticationStatus.FULLY_AUTHENTICATED
                : WPAPIAuthenticationStatus.NOT_AUTHENTICATED;
    }
}
