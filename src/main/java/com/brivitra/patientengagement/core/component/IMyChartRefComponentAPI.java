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
     * @return Return the url string that should be used for login redirects in the in-app login method
     */
    String getLoginRedirectUrl(Context context);

    boolean isReferralEnabled();

    /**
     * Opens Ref Login page
     */
    void openRefLoginPage(Context context, String refUrl);

    /**
     * Returns the loginId
     *
     * @return loginId
     */
    String formatLoginId(String loginId, Boolean includePartialInfIfDisabled);


    /**
     * Takes the login ID and the password together. updateRefCredentials takes a username and
     * domain but no password.
     */
    void storeCredentials(String loginId, String password);

    /**
     * Initializes or reinitializes the Ref session.
     *
     * @throws Exception If an error occurs during the initialization process.
     */
    void initializeRefSession(Context context) throws Exception;

    /**
     * Logs out of the current REF session
     */
    void logoutRef(Context context);

    /**
     * Returns the REF context used for the current session
     *
     * @return the Context the REF SDK was initialized with
     */
    Context getRefContext();

    /**
     * Create an {@link Intent} for launching the Ref Login screen.
     *
     * @param patientContext     The {@link PatientContext} for the associated Ref context
     * @param activityContext    The Context used to launch the new Intent.
     * @param orgDisplayName     The String display name for the org to login to.
     * @param orgId              The String org ID for the org to login to.
     * @param userOpenedBrowser  A boolean indicating whether the user was already outside the app when the login screen opened.
     * @return An {@link Intent} for launching the Ref Login screen.
     */
    Intent createRefLaunchIntent(PatientContext patientContext, Context activityContext,
                                 String orgDisplayName,
                                 String orgId,
                                 boolean userOpenedBrowser);

    /**
     * Whether the app considers the user to be signed in to this REF session.
     *
     * @return a boolean param indicating if the user is currently signed in.
     */
    boolean isRefSignedIn();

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
     * Sets the state of the REF component back to its initial state
     */
    void resetRefState();

    /**
     * Updates the REF biometrics enabled settings
     *
     * @param enabled either true or false
     */
    void setRefBiometricsEnabled(boolean enabled);

    /**
     * Whether the current state allows for using biometrics.
     * @return a boolean param indicating biometrics are currently allowed.
     */
    boolean canUseBiometrics(Context context);

    /**
     * Takes no Locale or time zone, so the implementation fixes the format and zone used to read
     * strDate. The returned Date carries no zone.
     */
    Date parseRefDate(String strDate);

    /**
     * @return boolean indicating whether passcode is supported.
     */
    boolean isPasscodeSupported();

    /**
     * @return The saved username of multiple users
     */
    List<String> getSavedUsernames();

    /**
     * Saves the last user that logged in
     * @param username the username to save
     */
    void saveLastUsername(String username);

    /**
     * Request permissions required by the component
     *
     * @param permissions the permissions requested
     * @param opdListener a listener about the state of the permission request
     * @return boolean indicating if the OS permissions dialog showed up
     */
    boolean requestRefPermissions(Context context, String[] permissions, IOnProminentDisclosuresCompleted opdListener);

    void setRefUsername(String username);
    boolean isRefAvailable();
    /**
     * Kept separate from getCurrentLocale. Callers should not assume the two return the same
     * Locale.
     */
    Locale getRefLocale();

    /**
     * The flag chooses whether placeholders in the looked-up string are filled in before it is
     * returned.
     */
    String getRefLocalizedString(String id, boolean replacePlaceholders);

    /**
     * Decided per phonebook entry, so sign-up can be allowed for one entry and refused for
     * another.
     */
    boolean canLaunchSignUpWorkflow(IAuthenticationComponentAPI.IPhonebookEntry phonebookEntry);

    /**
     * Loads the phonebook entries from Ref
     *
     * @param context  the application's context
     * @param listener the listener called when the retrieval completes.
     */
    void loadPhonebookEntries2(Context context, OnWebServiceCompleteListener<List<IAuthenticationComponentAPI.IPhonebookEntry>> listener);

    /**
     * Generates the REF login view via REF SDK
     *
     * @param context         Context
     */
    View createRefLoginView(Context context,
                            String applicationName,
                            String refLogoUrl,
                            String phonebookUrl,
                            String appLogoUrl,
                            String patientHomeName,
                            boolean passcodeSupported,
                            boolean supportsPasskey,
                            boolean supportsSignup,
                            boolean hideLoginButton,
                            String applicationId,
                            boolean enableLocalization,
                            String humanSupportUrl,
                            String device);

    Locale getCurrentLocale();

    /**
     * orgId comes before orgDisplayName here, the reverse of createRefLaunchIntent. Both are
     * Strings, so swapping them still compiles.
     */
    Intent createRefIntent(PatientContext patientContext, Context activityContext, String orgId, String orgDisplayName, String url, String source);

    /**
     * Creates an {@link Intent} for managing Ref-based secondary logins.
     *
     * @param patientContext The {@link PatientContext} for the current user.
     * @param activityContext A {@link Context} used to create the Intent.
     * @param sourceForTelemetry A String representing the source for telemetry purposes.
     * @return An {@link Intent} for managing Ref-based secondary logins.
     */
    Intent createRefSettingsIntent(PatientContext patientContext, Context activityContext, String sourceForTelemetry);

    void clearRefCache();

    /**
     * Carries a username and domain but no password, unlike storeCredentials.
     */
    void updateRefCredentials(String username, String domainVal, boolean isTemporary);

    String getRefLoginMessage(boolean isUsernameMissing);

    boolean isRefUsernameValid(String username);

    Intent createDeepLinkIntent(Context context, IDeepLink deepLink);

    /**
     * Whether the app has an available REF session.
     *
     * @return boolean representing whether the app has an available REF session.
     */
    boolean hasRefSession();

    /**
     * Takes only a Context, so the implementation must already hold the REF state it needs.
     */
    void showRefPrompt(Context context);

    void navigateToRef(Context context);

    /**
     * @return boolean indicating whether the current REF session is locked.
     */
    boolean isRefAccountLocked();

    /**
     * @return boolean indicating whether a REF upgrade is required.
     */
    boolean isRefUpgradeRequired();

    /**
     * Sets if a REF session is active and updates the current session id.
     *
     * @param sessionId  The string indicating the session id of the session.
     * @param active Should be true unless you intend to reset the REF session. In that case set it to false.
     */
    void setRefSessionActive(String sessionId, boolean active);

    /**
     * Creates an {@link Intent} for Ref help.
     *
     * @param activityContext A {@link Context} used to create the Intent.
     * @return An {@link Intent} for Ref help.
     */
    Intent createRefHelpIntent(Context activityContext);

    /**
     * Resumes the user's current REF session.
     */
    void resumeRefSession();

    /**
     * Returns directly with no listener, unlike loadPhonebookEntries2, which reports through an
     * OnWebServiceCompleteListener.
     */
    List<IAuthenticationComponentAPI.IPhonebookEntry> getPhonebookEntries();

    /**
     * Returns the started task as a raw AsyncTask. The caller can cancel it or query getStatus,
     * but the result type is not exposed.
     */
    AsyncTask startRefLoginTask(String userName, String orgID);
}
