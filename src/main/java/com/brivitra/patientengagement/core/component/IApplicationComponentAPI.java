package com.brivitra.patientengagement.core.component;

import android.content.Context;

import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * Exposes application-level functionality to other components
 */
public interface IApplicationComponentAPI extends IComponentAPI {

    /**
     * Returns the display name associated with the patient
     * @param context the context used to query resources.
     * @return the patient's display Name
     */
    String getDisplayName(Context context);


    /**
     * Indicates whether the user is logged into the SDK
     * @return true if the user is logged into the SDK, false if not
     */
    boolean isFullyAuthenticated();

    /**
     * Indicates whether the app is the platform maker's own submitted app
     * @return true if the platform maker submitted this app, false if not
     */
    boolean isEpicSubmittedApp();


    /**
     * Retrieves the application key
     * @return the application key
     */
    String getApplicationKey();

    /**
     * Retrieves the app title
     * @param context the context used to query resources
     * @return the app title
     */
    String getAppDisplayName(Context context);

    /**
     * Indicates if push notifications are enabled for this application. Returns true by default
     * @return true if push notifications are enabled
     */
    default boolean isPushEnabled() { return true; }

    /**
     * Indicates whether the organization submitted the app itself.
     * @return true if the app is self-submitted, false otherwise
     */
    boolean isSelfSubmittedApp();

    /**
     * Returns the CSN of the appointment monitored for arrival.
     * @param context the context used to read the monitored appointment
     * @return the appointment CSN, or an empty string when none is monitored
     */
    String getMonitoredForArrivalAppointmentCsn(Context context);

    /**
     * Returns the user context for the logged in user, if any
     * @return the logged in user.
     */
    UserContext getUserContext();

    /**
     * Returns the current patient context
     * @return The current patient context.
     */
    PatientContext getPatientContext();

    /**
     * Returns all the theme values associated with this app
     * @return the app theme
     */
    IPETheme getTheme();

    /**
     * Indicates the application is in a demo mode
     * @return true if the application is in demo mode, false otherwise
     */
    default boolean isDemoMode() {
        // Demo mode is off unless an application overrides this.
        return false;
    }

    /**
     * Returns a fallback URL. If no fallback url is needed, then just return an empty string
     *
     * @return the appropriate fallback URL
     */
    default String getFallbackUrl() {
        // Empty string, not null, is the "no fallback" value, so callers should test for empty
        // rather than null.
        return "";
    }

    /**
     * Returns the environment name. Empty by default.
     *
     * @return Environment Name
     */
    default String getEnvironmentName() {
        // Empty, not null, when the application provides no environment name.
        return "";
    }

    /**
     * Applications can override this method to show an extra line of text underneath the patient's name.
     * By default, this will return an empty string, indicating that nothing should be shown.
     * @return - a string that will be displayed in the view associated with patientName
     */
    default String getSecondaryLabel() {
        // The empty string is the documented signal to hide the secondary line. Overrides that
        // want nothing shown should return "" as well.
        return ""; }

    /**
     * Retrieves the privacy policy URL
     * @return the privacy policy URL
     */
    String getPrivacyPolicyURL();

    /**
     * Indicates if tutorials are enabled. Returns false by default
     * @return true if tutorials are enabled
     */
    default boolean isTutorialEnabled() {
        // Tutorials are off unless the application opts in.
        return false;
    }

    /**
     * Indicates whether a session is active
     * @return true if a session is active
     */
    boolean isSessionActive();

    /**
     * Saves the orgs favorited in the authentication component as favorite orgs
     * @param activityContext Activity context
     */
    void syncFavoritedOrgs(Context activityContext);

    /**
     * Resets the session timer
     */
    void resetSessionTimer();

    /**
     * Starts the session timer
     */
    void startSessionTimer();

    /**
     * Stops the session timer
     */
    void stopSessionTimer();

    /**
     * Indicates whether this is a branded app
     * @return true if this is a branded app
     */
    boolean isBrandedApp();

    /**
     * Indicates whether the app is enabled for registration
     * @return true if enabled, false otherwise
     */
    default boolean isRegistrationEnabled() {
        // Registration is off unless the application opts in.
        return false;
    }

    /**
     * Sets the current user or proxy
     * @param context the current context
     * @param person the person to set as current
     */
    void switchToPerson(Context context, IPEPerson person);

    /**
     * Returns the display name of the remembered organization
     * @return the remembered organization's name
     */
    String getRememberedOrgName();

    /**
     * Launches the login screen with a username
     * @param context to launch the login screen from
     * @param username the username to fill in
     * @param autoLogin whether to log in at once
     */
    void launchLoginWithUsername(Context context, String username, boolean autoLogin);
}
