package com.brivitra.patientengagement.core.component;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Exposes education-related functionality to other components
 */
public interface IEducationComponentAPI extends IComponentAPI {

    /**
     * returns the fragment that shows the list of education resources
     * @param encounterContext the encounterContext from which to retrieve this data
     * @param ntiMessage The NTI Message
     * @param useFirstArticle Whether to use the first article
     *
     * @return the education list fragment
     */
    Fragment getEducationFragment(@NonNull EncounterContext encounterContext, @Nullable String ntiMessage, @Nullable Boolean useFirstArticle);

    /**
     * returns the fragment that shows this article
     *
     * @param patientContext the patientContext from which to retrieve this data
     *
     * @param articleId the ID of the article to view
     *
     * @return the specified article detail view
     */
    Fragment getEducationArticleFragment(@NonNull PatientContext patientContext, @Nullable String articleId);

    /**
     * returns the web fragment that shows the given education content
     * @param patientContext the patientContext from which to retrieve this data
     * @param titleText the title text to display at the top of the page
     * @param headerText the header text to display at the top of the page
     * @param subheaderText the subheader text to display at the top of the page
     * @param bodyText the body of text to display
     * @param showButton whether or not to display the button that the user can press to finish the webview
     * @param buttonStyle whether to show 'Finish Later' or 'Close'
     * @param jumpKey an optional jump key
     * @return the education web fragment
     */
    MyChartWebViewFragment getEducationWebFragment(@NonNull PatientContext patientContext, @Nullable String titleText, @Nullable String headerText, @Nullable String subheaderText, @Nullable String bodyText, boolean showButton, MyChartWebViewFragment.ButtonStyle buttonStyle, @Nullable String jumpKey);


    /**
     * Method to check to make sure user has access to education
     * @param patientContext Current patient context
     * @return ComponentAccessResult whether there is access to education
     */
    ComponentAccessResult checkEducationAccess(@NonNull final PatientContext patientContext);

    /**
     * Method to check to make sure the user has access to education for the given encounter.
     * @param encounterContext Current encounter context
     * @return ComponentAccessResult wether there is access to education or not for the given encounter
     */
    ComponentAccessResult checkEducationEncounterAccess(@NonNull final EncounterContext encounterContext);


    /**
     * Returns an education comonent's education argument bundle
     *
     * @param currentPatientContext The current patient context
     * @param diagramCSN The CSN used to make the education request
     * @return The bundle with the populated arguments
     */
    Bundle getEducationArgs(@NonNull PatientContext currentPatientContext, @Nullable String diagramCSN);

    /**
     * Gets education authentication context information that is valid after the 'blocking reason' check is ignored
     *
     * @param currentPatientContext the current patient context
     * @return education authentication context information that is valid after the 'blocking reason' check is ignored
     */
    ComponentAccessResult checkEducationPatientAccess(@NonNull final PatientContext currentPatientContext);

}
