/*
 * Declares what the login screens call on the hosting application. LoginFragment looks it up in
 * ComponentAPIProvider under ComponentAPIKey.Application. During a password login the fragment
 * first checks isEULAAccepted. It then loads the phonebook and a theme for the chosen entry. After
 * a successful reply it calls onInitialLoginCompleted, onPatientsLoaded and performAsyncLoginTasks
 * in that order, and finally handleLoginCompleted to settle navigation. The token, biometric,
 * passcode and favourite methods are keyed by organization id, so one device can hold saved logins
 * for several organizations.
 */
package com.brivitra.patientengagement.authentication;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.authentication.models.LoadPhonebookEntriesResponse;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IComponentAPI;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;

import java.util.List;

import javax.crypto.Cipher;

/**
 * What the authentication component needs from the application that hosts it: the session after
 * login, saved tokens and usernames, the phonebook, branding and the account workflows.
 */
public interface IAuthenticationComponentHostingApplication extends IComponentAPI {

    /**
     * Receives the theme of an organization.
     */
    interface IThemeListener {
        void onThemeLoaded(IPETheme theme);
    }

    /**
     * Called first after a successful login, with the parsed reply, the phonebook entry logged in
     * to and how the user authenticated. LoginFragment always passes PASSWORD here, and calls this
     * before onPatientsLoaded.
     */
    void onInitialLoginCompleted(Context context,
                                 com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse authenticateResponse,
                                 IAuthenticationComponentAPI.IPhonebookEntry selectedServer,
                                 IAuthenticationComponentAPI.LoginRequest.AuthType authType);

    /**
     * Receives the patients list of the same reply that was just passed to
     * onInitialLoginCompleted.
     */
    void onPatientsLoaded(List<com.brivitra.patientengagement.authentication.login.models.PatientAccess> patients);

    /**
     * Called last in a successful login. When it returns false, LoginFragment opens the main
     * activity and finishes its own activity. When it returns true, navigation is left to the
     * host.
     */
    boolean handleLoginCompleted(Context context);

    void performLoadingBrandingTasks(Context context);

    void performAsyncLoginTasks(Context context);

    /**
     * LoginFragment passes true for the full theme and a null group id. It must cope with a null
     * theme in the callback, and then gives no organization theme to its status bar helper.
     */
    void loadThemeForServer(IAuthenticationComponentAPI.IPhonebookEntry entry, boolean loadFullTheme, String groupId, IThemeListener listener);

    boolean hasDifferentSavedLogin();

    /**
     * Consulted by LoginFragment only when the launching intent carries no username extra;
     * getRememberedUsername is read only when this returns true.
     */
    boolean isRememberUsernameEnabled();

    String getRememberedUsername();

    boolean hasPreloginCovidStatusToken();

    boolean shouldHideOrgSelection(Context context);

    /**
     * Returns the device login token saved for an organization.
     *
     * @param orgId the organization
     * @return the token, or null when none is saved
     */
    String getDeviceLoginToken(String orgId);

    /**
     * Returns the username saved with the device login token of an organization.
     *
     * @param orgId the organization
     * @return the username, or null when none is saved
     */
    String getDeviceTokenLoginUsername(String orgId);

    /**
     * Whether a biometric login token is saved for an organization.
     *
     * @param orgId the organization
     * @return true if a biometric token is saved
     */
    boolean biometricTokenExists(String orgId);

    /**
     * Declares any Exception, so every caller must catch or rethrow it.
     */
    Cipher getBiometricLoginCipher() throws Exception;

    String getDeviceBiometricLoginToken(String orgId, Cipher cipher);

    int tryPasscodeLogin(Context context, String orgId, String passcode);

    String getSavedOrgId(Context context);

    void removeFavoriteOrg(String orgId);

    boolean getAndMarkNotificationPermissionPrompt(Context context);

    String getLocaleCode();

    String getRawLocaleCode();

    IAuthenticationComponentAPI.IPhonebookEntry getCustomServerPhonebookEntry(Context context);

    /**
     * Loads the phonebook entries, with the custom server entry last when the app offers one.
     *
     * @param context  the application's context
     * @param listener called with the response, or with null when the phonebook could not be loaded
     */
    void loadPhonebookEntries(Context context, OnWebServiceCompleteListener<LoadPhonebookEntriesResponse> listener);

    boolean canLaunchForgotPasswordWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry);

    boolean canLaunchForgotUsernameWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry);

    boolean canLaunchResetPasswordWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry);

    void launchForgotPasswordWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry, IPETheme theme);

    void launchForgotUsernameWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry, IPETheme theme);

    void launchResetPasswordWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry, IPETheme theme);

    void launchSignUpWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry, IPETheme theme);

    boolean isServerAllowed();

    boolean isCustomServerEnabled();

    Intent getPasswordChangeExpireActivity(Context context);

    Intent getOrgSelectionIntent(Context context, boolean fromLogin);

    Intent getEULAIntent(Context context);

    Intent getTermsAndConditionsActivity(Context context);

    String getAppId();

    /**
     * Checked before every login and again each time the login screen resumes. While it is false,
     * LoginFragment opens getEULAIntent instead of sending the login.
     */
    boolean isEULAAccepted(Context context);
}
