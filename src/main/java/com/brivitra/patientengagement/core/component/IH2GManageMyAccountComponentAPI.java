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
     * A URL for Manage My Account has been provided.
     *
     * @return <b>true</b> if a URL for Manage My Account has been provided
     */
    boolean isManageAccountEnabled();

    /**
     * Indicates whether linking is enabled.
     *
     * @return <b>true</b> if linking has been enabled
     */
    boolean isLinkingEnabled();

    /**
     * Retrieves an intent to launch the manage account webpage in an external browser with
     * an option to specify which page in manage your account to land.
     * @param patientContext The current patient context
     * @param context the context with which to launch the intent
     * @param communityUpdateContext the part of the code where the link originated to determine which part of Manage My Account site page the user should land.
     * @return intent intent to open external browser to the manage account site
     */
    Intent getManageAccountIntent(PatientContext patientContext, Context context, CommunityUpdateContext communityUpdateContext);


    /**
     * Shows the manage account webpage
     * @param context the context with which to show the manage account site
     */
    void showManageAccount(Context context);

    /**
     * Method to set the URL for manage my account
     * @param url The url for manage my account
     */
    void setManageAccountUrl(String url);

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
