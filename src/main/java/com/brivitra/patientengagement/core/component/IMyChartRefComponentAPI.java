package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.brivitra.patientengagement.core.deeplink.IDeepLink;
import com.brivitra.patientengagement.core.permissions.IOnProminentDisclosuresCompleted;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Component interface for managing MyChart REF feature
 */
public interface IMyChartRefComponentAPI extends IComponentAPI {

    /**
     * @return Return a String representing the fallback language tag. By default, this is "en-US".
     */
    default String getDefaultLanguageTag() {
        // This is a default method, so any implementation that doesn't override it uses this BCP
        // 47 tag. Locale.forLanguageTag accepts this form.
        return "en-US";
    }

    /**
     * @return Return the launch scheme that should be used for login redirects in the in-app login method
     */
    String getBrandingLaunchScheme(Context context);

    boolean isLocaleOverridden();

    /**
     * Adds the given org to the favorite orgs
     */
    void saveFavoriteOrg(Context context, String orgId);

    /**
     * Returns the loginId
     *
     * @return loginId
     */
    String formatLoginId(String loginId, Boolean rememberMe);


    /**
     * Saves the username of the last login to the given org. saveOrgDisplayName takes an org id
     * and display name but no username.
     */
    void saveLastLoginUsername(String orgId, String username);

    /**
     * Creates the key that protects the biometric login token.
     *
     * @throws Exception If an error occurs while the key is created.
     */
    void createBiometricKey(Context context) throws Exception;

    /**
     * Clears the device and biometric login tokens
     */
    void clearLoginTokens(Context context);

    /**
     * Returns the application context
     *
     * @return the application Context
     */
    Context getApplicationContext();

    /**
     * Create an {@link Intent} for scheduling from a health reminder.
     *
     * @param patientContext     The {@link PatientContext} of the patient
     * @param activityContext    The Context used to launch the new Intent.
     * @param topicId            The String id of the health reminder topic.
     * @param topicName          The String name of the health reminder topic.
     * @param isOverdue          A boolean indicating whether the health reminder is overdue.
     * @return An {@link Intent} for scheduling, or null without access.
     */
    Intent getHealthReminderSchedulingIntent(PatientContext patientContext, Context activityContext,
                                 String topicId,
                                 String topicName,
                                 boolean isOverdue);

    /**
     * Whether the logout button should be enabled.
     *
     * @return a boolean param indicating if the logout button is enabled.
     */
    boolean shouldEnableLogoutButton();

    /**
     * Declared inside the interface, so it is implicitly public and static.
     * getSecondaryLoginMethods returns values of this type.
     */
    enum SecondaryLoginMethod {
        /**
         * TOUCHID and FACEID are separate values from BIOMETRIC, so a switch over these values
         * must handle each one.
         */
        PASSCODE, BIOMETRIC, TOUCHID, FACEID
    };

    /**
     * Returns the secondary login methods available
     * @return a list of available secondary login methods
     */
    List<SecondaryLoginMethod> getSecondaryLoginMethods(Context context);

    /**
     * Saves the account id of the signed-in user as the last account id
     */
    void saveLastAccountId();

    /**
     * Sets whether the security points of the user's organization are shown
     *
     * @param enabled either true or false
     */
    void setShowUserOrgSecurityPoints(boolean enabled);

    /**
     * Whether the branding enables the app preferences.
     * @return a boolean param indicating the app preferences are enabled.
     */
    boolean isAppPreferencesEnabled(Context context);

    /**
     * Takes no Locale or time zone, so the implementation fixes the format and zone used to read
     * strDate. The returned Date carries no zone.
     */
    Date parseServerDate(String strDate);

    /**
     * @return boolean indicating whether printing is enabled.
     */
    boolean isPrintingEnabled();

    /**
     * @return The client names of this app
     */
    List<String> getClientNames();

    /**
     * Clears the device login token of an org
     * @param orgId the org whose token is cleared
     */
    void clearDeviceLoginToken(String orgId);

    /**
     * Request permissions required by the component
     *
     * @param permissions the permissions requested
     * @param opdListener a listener about the state of the permission request
     * @return boolean indicating if the OS permissions dialog showed up
     */
    boolean requestRefPermissions(Context context, String[] permissions, IOnProminentDisclosuresCompleted opdListener);

    void updateBiometricTokenAndSyncWithPasscodeToken(String token);
    boolean usesDeviceLocale();
    /**
     * Kept separate from getCurrentLocale. Callers should not assume the two return the same
     * Locale.
     */
    Locale getDefaultLocale();

    /**
     * The flag chooses whether the username saved with the biometric token is returned instead
     * of the one saved with the device login token.
     */
    String getSavedUsername(String orgId, boolean forBiometric);

    /**
     * Decided per phonebook entry, so sign-up can be allowed for one entry and refused for
     * another.
     */
    boolean canLaunchSignUpWorkflow(IAuthenticationComponentAPI.IPhonebookEntry phonebookEntry);

    /**
     * Loads the phonebook entries
     *
     * @param context  the application's context
     * @param listener the listener called when the retrieval completes, with null when the phonebook could not be loaded.
     */
    void loadPhonebookEntryList(Context context, OnWebServiceCompleteListener<List<IAuthenticationComponentAPI.IPhonebookEntry>> listener);

    /**
     * Generates the view of a provider
     *
     * @param context         Context
     */
    View getProviderView(Context context,
                            String orgId,
                            String orgName,
                            String address,
                            String city,
                            String state,
                            boolean hasMyChart,
                            boolean webServerAvailable,
                            boolean webServerCompatible,
                            boolean webServerEnabled,
                            String hostName,
                            boolean supportsExpressSchedule,
                            String webUrl,
                            String phoneNumber);

    Locale getCurrentLocale();

    /**
     * topicId comes before topicName, as in getHealthReminderSchedulingIntent. Both are
     * Strings, so swapping them still compiles.
     */
    Intent getHealthAdvisoryMarkCompleteIntent(PatientContext patientContext, Context activityContext, String topicId, String topicName, String dueDate, String status);

    /**
     * Creates an {@link Intent} for an on-demand video visit.
     *
     * @param patientContext The {@link PatientContext} for the current user.
     * @param activityContext A {@link Context} used to create the Intent.
     * @param visitId A String identifying the video visit.
     * @return An {@link Intent} for the video visit, or null without access.
     */
    Intent getOnDemandVideoVisitIntent(PatientContext patientContext, Context activityContext, String visitId);

    void clearRememberedUsername();

    /**
     * Saves the display name of an org, unlike saveLastLoginUsername, which saves a username.
     */
    void saveOrgDisplayName(String orgId, String displayName, boolean gsa);

    String getLocaleHeader(boolean includeRegion);

    boolean hasDeviceLogin(String username);

    Intent getMainActivityIntent(Context context, IDeepLink deepLink);

    /**
     * Whether the web session tool is on.
     *
     * @return boolean representing whether the web session tool is on.
     */
    boolean isWebSessionToolOn();

    /**
     * Takes only a Context, so the implementation must already hold the session state it needs.
     */
    void refreshAlerts(Context context);

    void launchLogin(Context context);

    /**
     * @return boolean indicating whether the tool bar should be hidden.
     */
    boolean shouldHideToolBar();

    /**
     * @return boolean indicating whether the branding update date has passed.
     */
    boolean isBrandingUpdateDatePassed();

    /**
     * Checks the app id saved for the given user.
     *
     * @param username  The username of the user.
     * @param eulaAccepted Whether the user accepted the EULA.
     */
    void checkAppId(String username, boolean eulaAccepted);

    /**
     * Creates an {@link Intent} for the app preferences.
     *
     * @param activityContext A {@link Context} used to create the Intent.
     * @return An {@link Intent} for the app preferences, or null when they are disabled.
     */
    Intent getPreferencesIntent(Context activityContext);

    /**
     * Goes to the main screen of the user's current session.
     */
    void goToMainScreen();

    /**
     * Returns directly with no listener, unlike loadPhonebookEntryList, which reports through an
     * OnWebServiceCompleteListener.
     */
    List<IAuthenticationComponentAPI.IPhonebookEntry> getPhonebookEntries();

    /**
     * Returns the started task as a raw AsyncTask. The caller can cancel it or query getStatus,
     * but the result type is not exposed.
     */
    AsyncTask savePasscode(String username, String password);

    /**
     * Called when a web fragment of another component resumes. No component of this app acts on it.
     */
    default void onWebFragmentResumed(Context context) {
    }
}
