package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Exposes care manage my account related functionality to other components
 */
public interface IH2GManageMyAccountComponentAPI extends IComponentAPI {

    /**
     * Community (Manage My Account) is enabled.
     *
     * @return <b>true</b> if community is enabled
     */
    boolean isCommunityEnabled();

    /**
     * Indicates whether the user has linked organizations.
     *
     * @return <b>true</b> if organizations have been linked
     */
    boolean hasLinkedOrganizations();

    /**
     * Retrieves an intent to launch the manage account webpage in an external browser with
     * an option to specify which page in manage your account to land.
     * @param patientContext The current patient context
     * @param context the context with which to launch the intent
     * @param communityUpdateContext the part of the code where the link originated to determine which part of Manage My Account site page the user should land.
     * @return intent intent to open external browser to the manage account site
     */
    Intent getManageMyAccountIntent(PatientContext patientContext, Context context, CommunityUpdateContext communityUpdateContext);


    /**
     * Loads the community (manage account) data
     * @param context the context with which to load the community data
     */
    void loadCommunity(Context context);

    /**
     * Sets the context token for the community
     * @param token The community context token
     */
    void createCommunityContextToken(String token);

    /**
     * Each constant records where a manage-account link came from and maps it to the
     * DeepLinkFeatureIdentifier that getManageAccountIntent uses to pick the landing page.
     */
    enum  CommunityUpdateContext {
        ALLERGIES(DeepLinkFeatureIdentifier.ALLERGIES),

        HEALTHISSUES(DeepLinkFeatureIdentifier.HEALTH_ISSUES),

        APPOINTMENTS(DeepLinkFeatureIdentifier.APPOINTMENTS),

        TESTRESULT(DeepLinkFeatureIdentifier.TEST_RESULTS),

        MEDICATION(DeepLinkFeatureIdentifier.MEDICATIONS),

        /**
         * This constant maps to COMMUNITY_MANAGE_LINKED, the one identifier here that is not named
         * after a clinical feature.
         */
        MANAGEMYACCOUNT(DeepLinkFeatureIdentifier.COMMUNITY_MANAGE_LINKED);

        /**
         * Holds a DeepLinkFeatureIdentifier, set once in the constructor and never reassigned.
         */
        private DeepLinkFeatureIdentifier communityUpdateContextURL;


        CommunityUpdateContext(DeepLinkFeatureIdentifier value) {
            this.communityUpdateContextURL = value;
        }
        /**
         * Returns the identifier given to the constructor.
         */
        public DeepLinkFeatureIdentifier getValue() {
            return this.communityUpdateContextURL;
        }


    }


}
