/*
 * Identifiers for screens a host can request, each able to render itself as a deep link;
 * OnDemandVideoVisit adds a visit id query when one is given.
 */
package epic.mychart.android.library.api.enums;

import androidx.annotation.Nullable;

/**
 * Identifies a screen that a host application can open.
 */
public abstract class WPAPIActivityIdentifier {

    /**
     * @return the deep link that opens this screen, or null if it has none
     */
    @Nullable
    public abstract String deepLinkUrl();

    /**
     * An on-demand video visit, optionally one that was already started.
     */
    public static class OnDemandVideoVisit extends WPAPIActivityIdentifier {

        /**
         * Also the key AccessChecker uses to look up the security point for this link.
         */
        public static final String DEEP_LINK = "ondemandvideovisit";

        @Nullable
        private final String visitId;

        public OnDemandVideoVisit(@Nullable String visitId) {
            this.visitId = visitId;
        }

        @Nullable
        public String getVisitId() {
            return visitId;
        }

        @Override
        public String deepLinkUrl() {
            // For example, visit id 42 gives "ondemandvideovisit?visitId=42", and a null id gives
            // the bare "ondemandvideovisit"; the id is appended as given.
            return visitId == null ? DEEP_LINK : DEEP_LINK + "?visitId=" + visitId;
        }
    }
}
