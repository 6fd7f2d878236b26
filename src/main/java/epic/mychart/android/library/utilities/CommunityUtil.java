/*
 * Answers community questions from a branding resource flag and the community manager, and builds
 * a browser intent for the account page. The checks build on each other. Linked organizations
 * count only when the flag is on. A refresh is wanted only when organizations are linked and the
 * manager's data is not fresh.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivitra.patientengagement.core.component.IH2GManageMyAccountComponentAPI;

import epic.mychart.android.library.R;
import epic.mychart.android.library.community.CommunityManager;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.prelogin.WebServer;

/**
 * Community: the organizations linked to the user's account and its Manage My Account page.
 */
public final class CommunityUtil {

    private CommunityUtil() {
    }

    public static boolean isCommunityEnabled() {
        return MyChartManager.applicationContext.getResources().getBoolean(R.bool.Branding_Enable_Community);
    }

    public static boolean hasLinkedOrganizations() {
        // With community switched off, && stops at the flag and the manager is never asked.
        return isCommunityEnabled() && !CommunityManager.getInstance().getLinkedOrganizations().isEmpty();
    }

    public static boolean shouldRefreshData() {
        return hasLinkedOrganizations() && !CommunityManager.getInstance().isDataFresh();
    }

    /**
     * @return an intent that opens the organization's Manage My Account page in the browser on the
     * part that the update context names, or null when community is off or no one is signed in
     */
    public static Intent getManageAccountIntent(Context context,
                                                IH2GManageMyAccountComponentAPI.CommunityUpdateContext communityUpdateContext) {
        // Per FeatureAccess, the web server is null when no session is signed in, and it is reset
        // to null when the session ends.
        WebServer server = FeatureAccess.getWebServer();
        if (!isCommunityEnabled() || server == null) {
            return null;
        }
        // The feature parameter is the name of the enum constant held by the update context. For a
        // value named X the URL ends in /manageaccount?feature=X, and appendQueryParameter encodes
        // the name.
        Uri uri = Uri.parse(server.getUrl() + "/manageaccount").buildUpon()
                .appendQueryParameter("feature", communityUpdateContext.getValue().name())
                .build();
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
