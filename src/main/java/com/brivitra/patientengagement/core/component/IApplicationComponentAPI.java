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
    boolean isLoggedIn();

    /**
     * Indicates whether the PIN is enabled for the app
     * @return true if the PIN is enabled for this app, false if not
     */
    boolean isPinEnabled();


    /**
     * Retrieves the app name
     * @return the app name
     */
    String getAppName();

    /**
     * Retrieves the app title
     * @param context the context used to query resources
     * @return the app title
     */
    String getAppTitle(Context context);

    /**
     * Indicates if push notifications are enabled for this application. Returns true by default
     * @return true if push notifications are enabled
     */
    default boolean isPushEnabled() { return true; }

    /**
     * Indicates whether connection to the server is available.
     * @return true if we are online, false otherwise
     */
    boolean isOnline();

    /**
     * Returns the version of this app.
     * @param context the context to query resources
     * @return the app version
     */
    String getAppVersion(Context context);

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
     * Retrieves the current server URL
     * @return the server URL
     */
    String getServerUrl();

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
     * Method to open settings
     * @param activityContext Activity context
     */
    void openSettings(Context activityContext);

    /**
     * Clears the data for the current session
     */
    void clearSession();

    /**
     * Called when the app resumes
     */
    void onAppResume();

    /**
     * Called when the app pauses
     */
    void onAppPause();

    /**
     * Indicates whether this is the first launch of the app
     * @return true if this is the first launch
     */
    boolean isFirstLaunch();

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
    void setCurrentPerson(Context context, IPEPerson person);

    /**
     * Returns the organization ID of the current user or proxy
     * @return the current organization ID
     */
    String getCurrentOrgId();

    /**
     * Method allow to show/hide message
     * @param context to show dialog message
     * @param message dialog message
     * @param showExpirationError show/hide message
     */
    void showMessage(Context context, String message, boolean showExpirationError);
}
