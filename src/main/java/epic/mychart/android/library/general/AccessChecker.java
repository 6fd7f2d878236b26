/*
 * Decides whether a deep link may be opened by mapping the link's path to a required security
 * point and asking the user whether they hold it.
 */
package epic.mychart.android.library.general;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier;

/**
 * Checks whether the user may open a deep link.
 */
public final class AccessChecker {

    private static final Map<String, String> SECURITY_POINTS = new HashMap<>();

    static {
        SECURITY_POINTS.put(WPAPIActivityIdentifier.OnDemandVideoVisit.DEEP_LINK, "ONDEMANDVIDEOVISIT");
    }

    private AccessChecker() {
    }

    public static AccessResult checkAccess(String deepLinkUrl, @Nullable AuthenticateResponse user) {
        // Sign-in is checked first, so a signed-out user gets NOT_AUTHENTICATED even for
        // unsupported links.
        if (user == null) {
            return AccessResult.NOT_AUTHENTICATED;
        }
        String path = Uri.parse(deepLinkUrl).getPath();
        // Example: "ondemandvideovisit?visitId=42" parses to the path "ondemandvideovisit", which
        // maps to ONDEMANDVIDEOVISIT; an unmapped or missing path gives UNSUPPORTED.
        String securityPoint = path == null ? null : SECURITY_POINTS.get(path);
        if (securityPoint == null) {
            return AccessResult.UNSUPPORTED;
        }
        return user.hasSecurityPoint(securityPoint) ? AccessResult.ACCESS_ALLOWED : AccessResult.MISSING_SECURITY;
    }
}
