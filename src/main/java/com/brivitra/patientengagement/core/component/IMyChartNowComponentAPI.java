package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;

import java.util.List;
import java.util.Map;

/**
 * Component interface for the MyChart Now feature.
 */
public interface IMyChartNowComponentAPI extends IComponentAPI {

    /**
     * Checks if MyChart Now is accessible for the given patient.
     * @param patientContext The {@link PatientContext} of the patient for which to check access.
     * @return A {@link ComponentAccessResult} representing the result of the check.
     */
    ComponentAccessResult getMyChartNowAccess(PatientContext patientContext);

    /**
     * Sets the encounter context of the flow.
     * @param context A Context you can use to access resources.
     * @param encounterContext The {@link EncounterContext} for the MyChart Now flow.
     */
    void setEncounterContext(Context context, EncounterContext encounterContext, String source);

    /**
     * Fetches a MyChart Now URL for the given patient context and build type.
     * @param context A context you can use to access resources.
     * @param patientContext The {@link PatientContext} for which to get the URL.
     * @param buildType The type of build for which to get the URL.
     * @param listener The listener that receives the URL.
     */
    void fetchMyChartNowUrl(Context context, PatientContext patientContext, String buildType, OnWebServiceCompleteListener<String> listener);

    /**
     * Loads the MyChart Now activities for a patient.
     * Calls the {@link OnMyChartNowActivitiesLoaded} listener with the results.
     * @param patientContext The {@link PatientContext} for which to load activities.
     * @param listener The {@link OnMyChartNowActivitiesLoaded} listener.
     */
    void loadMyChartNowActivities(PatientContext patientContext, OnMyChartNowActivitiesLoaded listener);

    /**
     * Takes one flag and no PatientContext, so the loaded state is set for the component as a whole, not
     * for each patient.
     */
    void setDataLoaded(boolean loaded);

    /**
     * Takes no arguments and returns nothing, so the caller gets no result back. Callers that need
     * the loaded data use loadMyChartNowActivities and its listener instead.
     */
    void refreshMyChartNow();

    /**
     * Creates a fragment for the MyChart Now feature for a given context.
     * @param context A PatientContext for which to display MyChart Now information.
     * @param shouldShowAnonymousLoginInAppbar A boolean indicating if you should show the anonymous login button in the app bar.
     * @return A fragment for the MyChart Now feature for the given context.
     */
    Fragment createMyChartNowFragment(PatientContext context, String url, boolean shouldShowAnonymousLoginInAppbar);

    /**
     * Called when the user changes the context of the MyChart Now UI.
     */
    interface OnMyChartNowContextSwitchListener {
        /**
         * Called when the user changes the context of the MyChart Now UI.
         * @param switcherContext The new context of the MyChart Now UI. It can be Patient or Encounter.
         */
        void onContextSwitched(MyChartNowSwitcherContext switcherContext);
    }

    /**
     * Enum representing the context of the MyChart Now UI.
     */
    enum MyChartNowSwitcherContext {Patient, Encounter}

    /**
     * Holds the Fragment for a MyChart Now page and the context in which it was generated.
     */
    interface IMyChartNowSwitcher {
        /**
         * Gets the generated MyChart Now fragment.
         * @return The generated MyChart Now fragment.
         */
        Fragment getFragment();

        /**
         * Gets the context in which the fragment was generated.
         * @return The context in which the fragment was generated.
         */
        MyChartNowSwitcherContext getSwitcherContext();
    }

    /**
     * Called after the MyChart Now activities have been loaded.
     */
    interface OnMyChartNowActivitiesLoaded {
        /**
         * Called when the MyChart Now activities have been loaded.
         * @param activities A list of activities that have been loaded.
         */
        void myChartNowActivitiesLoaded(List<String> activities);

        /**
         * Called when there is an error loading the MyChart Now activities.
         * @param responseCode The error code of the failed load.
         */
        void myChartNowActivitiesError(int responseCode);
    }
    /**
     * Creates an MyChartNowSwitcher containing the MyChart Now UI to display for an EncounterContext.
     *
     * @param encounterContext The EncounterContext from which to load the MyChart Now UI.
     * @param source The source passed on to the MyChart Now UI.
     */
    IMyChartNowSwitcher createMyChartNowSwitcher(EncounterContext encounterContext, String source);

/**
 * Indicates if the MyChart Now feature is enabled.
 *
 * @return boolean indicating whether the MyChart Now feature is enabled.
 */
boolean isMyChartNowEnabled();

/**
 * The title of the MyChart Now feature.
 *
 * @return The title displayed on the MyChart Now UI.
 */
String getMyChartNowTitle();

/**
 * Used to create a MyChart Now home fragment.
 *
 * @param patientContext The patient context.
 * @return A MyChart Now home fragment.
 */
Fragment createMyChartNowHomeFragment(PatientContext patientContext);

/**
 * Used to create a MyChart Now activities fragment.
 *
 * @param patientContext The patient context.
 * @return A MyChart Now activities fragment.
 */
Fragment createMyChartNowActivitiesFragment(PatientContext patientContext);

/**
 * Gets the MyChartNow label.
 *
 * @param context      The Context to be used for resources.
 * @param manufacturer The String representing the manufacturer identifier.
 * @return The CharSequence representing the MyChartNow label.
 */
CharSequence getMyChartNowLabel(Context context, String manufacturer);

/**
 * Retrieves the IMyChartNowItemFeedTheme for the given mode.
 *
 * @return The IMyChartNowItemFeedTheme instance for the mode.
 */
IMyChartNowItemFeedTheme getMyChartNowItemFeedTheme(String mode);

/**
 * Retrieves a list of available MyChartNow activity types.
 *
 * @return A list of MyChartNow activity types.
 */
List<String> getMyChartNowActivityTypes();

/**
 * Retrieves the resource ID for an icon that represents a MyChartNow activity type.
 *
 * @param activityType The activity type for which to retrieve the icon.
 * @return The resource ID for an icon that represents the specified activity type.
 */
int getMyChartNowActivityIcon(String activityType);

/**
 * Represents a theme for an item feed. This interface defines methods for customizing the appearance of items in a feed.
 */
public interface IMyChartNowItemFeedTheme {

    /**
     * Gets the background color for the item in the feed.
     *
     * @return The background color as an integer.
     */
    int getBackgroundColor();

    /**
     * Gets the text color for the item in the feed.
     *
     * @return The text color as an integer.
     */
    int getTextColor();

    /**
     * Gets the accent color for the item in the feed.
     *
     * @return The accent color as an integer.
     */
    int getAccentColor();

    /**
     * Gets the icon resource ID.
     *
     * @param context The Context to be used for resources.
     * @return The icon resource ID.
     */
    int getIconResId(Context context);

    /**
     * Gets the icon drawable.
     *
     * @param context The Context to be used for resources.
     * @return The icon drawable.
     */
    Drawable getIconDrawable(Context context);

    /**
     * Gets the title color.
     *
     * @param context The Context to be used for resources.
     * @return The title color as an integer.
     */
    int getTitleColor(Context context);

    /**
     * Gets the corner radius for the item in the feed.
     *
     * @return The corner radius.
     */
    int getCornerRadius();

    /**
     * Gets the padding in DP for the item in the feed.
     *
     * @return The padding in DP.
     */
    int getPaddingDp();
}
/**
 * Still a member of IMyChartNowComponentAPI, even though it follows the nested theme interface.
 * Unlike createMyChartNowFragment, it takes only a PatientContext. There is no URL and no app-bar
 * flag, so those choices are left to the implementation.
 */
Fragment getMyChartNowFragment(PatientContext patientContext);

/**
 * Gets the MyChartNow URL for the given parameters.
 *
 * @param args A map of url parameters to attach to the MyChartNow URL.
 * @return A String representing the MyChartNow URL.
 */
String buildMyChartNowUrl(Map<String, String> args);

/**
 * Creates an Intent to navigate to MyChartNow.
 *
 * @param context A Context used to launch the Intent.
 * @param map     Args to pass in the Intent
 * @return An Intent that launches MyChart Now.
 */
Intent createMyChartNowIntent(Context context, Map<String, String> map);
}
