package epic.mychart.android.library.community;

import android.content.Context;

/**
 * The user's linked organizations and the data shared with them.
 */
public final class CommunityManager {

    private static final CommunityManager INSTANCE = new CommunityManager();

    private String updateContext;
    private String contextToken;

    private CommunityManager() {
    }

    public static CommunityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the user's linked organizations.
     */
    public static void loadCommunity(Context context) {
    }

    /**
     * Asks the linked organizations for fresh data of the kind set by {@link #setUpdateContext}.
     */
    public static void refreshData(Context context) {
    }

    /**
     * @param updateContext the kind of data that the next refresh asks for
     */
    public void setUpdateContext(String updateContext) {
        this.updateContext = updateContext;
    }

    public void setContextToken(String contextToken) {
        this.contextToken = contextToken;
    }
}
