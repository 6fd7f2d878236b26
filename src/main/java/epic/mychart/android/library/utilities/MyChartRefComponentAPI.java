/*
 * Connects the shared patient-engagement core to this app's local features by implementing many
 * component and hosting-application interfaces in one stateless class. Most methods forward to app
 * singletons and utilities, and they read session state from FeatureAccess: the web server, the
 * authenticate response, the selected patient and the user and patient contexts. Many intent and
 * fragment builders first run one of the check*Access methods, or require a user context, and
 * return null when that fails, so callers must handle null. Web content is described by
 * buildWebArgs and then either wrapped in a MyChartWebViewFragment or packed into a Bundle by
 * buildWebViewBundle. The login and account-management methods act on phonebook entries only when
 * they are WebServer instances.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.login.utilities.BiometricUtils;
import com.brivitra.patientengagement.authentication.models.LoadPhonebookEntriesResponse;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.component.IAppointmentComponentAPI;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IBillingComponentAPI;
import com.brivitra.patientengagement.core.component.IH2GManageMyAccountComponentAPI;
import com.brivitra.patientengagement.core.component.IH2GOrgPopupComponentAPI;
import com.brivitra.patientengagement.core.component.IHealthSummaryBridgingComponentAPI;
import com.brivitra.patientengagement.core.component.IMedicationsBridgingComponentAPI;
import com.brivitra.patientengagement.core.component.IMessagingComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.INativeMessagesComponentAPI;
import com.brivitra.patientengagement.core.component.IQuestionnairesBridgingComponentAPI;
import com.brivitra.patientengagement.core.component.ITestResultDetailComponentAPI;
import com.brivitra.patientengagement.core.component.ITrackMyHealthComponentAPI;
import com.brivitra.patientengagement.core.deeplink.IDeepLink;
import com.brivitra.patientengagement.core.model.IOrganizationInfo;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.permissions.IOnProminentDisclosuresCompleted;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.IPEUser;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.H2GDataSourceFragment;
import com.brivitra.patientengagement.core.utilities.PrintUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.tooltips.ToolTipManager;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.AccountSettingsUtil;
import epic.mychart.android.library.accountsettings.PasswordChangeActivity;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.api.classes.WPAPIActivity;
import epic.mychart.android.library.api.classes.WPAPIApplication;
import epic.mychart.android.library.api.classes.WPAPIUserManager;
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier;
import epic.mychart.android.library.api.enums.WPAPIAuthenticationStatus;
import epic.mychart.android.library.api.interfaces.listeners.IWPProminentDisclosureListener;
import epic.mychart.android.library.appointments.FutureAppointmentFragment;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.appointments.WebCheckInOnlineActivity;
import epic.mychart.android.library.appointments.WebSchedulingActivity;
import epic.mychart.android.library.billing.BillingWebViewFragmentManager;
import epic.mychart.android.library.community.CommunityManager;
import epic.mychart.android.library.customobjects.ErrorInfo;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.ResultList;
import epic.mychart.android.library.general.AccessChecker;
import epic.mychart.android.library.general.AccessResult;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.general.ThemeLoader;
import epic.mychart.android.library.general.ThemeProvider;
import epic.mychart.android.library.healthadvisories.HealthAdvisoryMarkCompleteActivity;
import epic.mychart.android.library.healthsummary.HealthIssuesFragment;
import epic.mychart.android.library.location.AppointmentArrivalMonitoringManager;
import epic.mychart.android.library.location.models.MonitoredForArrivalAppointment;
import epic.mychart.android.library.medications.MedicationsFragment;
import epic.mychart.android.library.medications.MedicationsFragmentManager;
import epic.mychart.android.library.messages.ComposeActivity;
import epic.mychart.android.library.preferences.PreferencesFragmentActivity;
import epic.mychart.android.library.prelogin.AccountManagementWebViewActivity;
import epic.mychart.android.library.prelogin.EulaActivity;
import epic.mychart.android.library.prelogin.PreferredProvidersActivity;
import epic.mychart.android.library.prelogin.PreloginUtil;
import epic.mychart.android.library.prelogin.TermsConditionsActivity;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.prelogin.phonebook.PhonebookManager;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.sharedmodel.Provider;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.springboard.ProviderView;
import epic.mychart.android.library.testresults.TestResultDetailActivity;
import epic.mychart.android.library.timer.SessionTimer;
import epic.mychart.android.library.todo.PatientAssignedQuestionnaireWebViewActivity;
import epic.mychart.android.library.trackmyhealth.TrackMyHealthActivity;
import epic.mychart.android.library.webapp.WebAppChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.crypto.Cipher;

/**
 * Implementation of the MyChartRef Component.
 */
public class MyChartRefComponentAPI implements IMyChartRefComponentAPI,
        IQuestionnairesBridgingComponentAPI,
        IAppointmentComponentAPI,
        ITrackMyHealthComponentAPI,
        IHealthSummaryBridgingComponentAPI,
        ITestResultDetailComponentAPI,
        IMedicationsBridgingComponentAPI,
        IH2GManageMyAccountComponentAPI,
        IApplicationComponentAPI,
        IH2GOrgPopupComponentAPI,
        INativeMessagesComponentAPI,
        IBillingComponentAPI,
        IAuthenticationComponentHostingApplication {

    @Override
    public boolean isEpicSubmittedApp() {
        return MyChartManager.isEpicSubmittedApp();
    }

    @Override
    public boolean isSelfSubmittedApp() {
        return MyChartManager.isSelfSubmittedApp();
    }

    @Override
    public boolean usesDeviceLocale() {
        return LocaleUtil.usesDeviceLocale();
    }

    @Override
    public boolean hasDeviceLogin(String username) {
        return LoginTokenUtil.hasDeviceLogin(username);
    }

    @Override
    public IPETheme getTheme() {
        return ThemeProvider.getCurrentTheme();
    }

    @Override
    public boolean isAppPreferencesEnabled(Context context) {
        // The value comes from a boolean branding resource, so it is fixed by the app's resources
        // for the current configuration. No runtime setting is consulted.
        return context.getResources().getBoolean(R.bool.Branding_Enable_App_Preferences);
    }

    @Override
    public Intent getPreferencesIntent(Context context) {
        // Returns null rather than an intent when the branding flag is off, so callers must check
        // for null before starting an activity.
        if (!isAppPreferencesEnabled(context)) {
            return null;
        }
        return new Intent(context, PreferencesFragmentActivity.class);
    }

    /**
     * Simplify the handling of the disclosure results from the implementing App.
     */
    private static void handleDisclosureResult(
            IOnProminentDisclosuresCompleted callbackObj,
            boolean hasCompleted) {

        // Turns the single completion flag from the host's disclosure listener into one of the two
        // callback methods. callbackObj must be non-null, because it is dereferenced on both
        // branches.
        if (hasCompleted) {
            callbackObj.onProceedWithRequest();
        } else {
            callbackObj.onPermissionsDenied();
        }
    }

    /**
     * A true result means the host application's listener has taken over the disclosure and will
     * report later through callbackObj. A false result means there is no hosting application, it
     * has no listener, or the listener returned false; in that case callbackObj is not invoked
     * here and the caller must proceed on its own.
     */
    @Override
    public boolean requestRefPermissions(
            Context context,
            String[] permissions,
            IOnProminentDisclosuresCompleted callbackObj) {
        // Only a hosting application can show the disclosure
        if (WPAPIApplication.getApplication() != null) {
            // getApplication() is called a second time here. The null check above only holds if
            // the application instance does not change between the two calls.
            IWPProminentDisclosureListener listener = WPAPIApplication.getApplication()
                    .getProminentDisclosureListener();
            if (listener != null && listener.handleProminentDisclosure(
                    context, permissions,
                    (hasCompleted) -> handleDisclosureResult(callbackObj, hasCompleted))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Fragment getMedicationsFragment() {
        // The web view list needs both the feature switch and the user's access to it. If either
        // is false, the native fragment at the end is used.
        boolean shouldLaunchWebViewForMedsList =
                FeatureAccess.isMedicationsWebViewEnabled() && FeatureAccess.hasMedicationsWebViewAccess();

        if (shouldLaunchWebViewForMedsList) {
            // Both contexts are built from the current FeatureAccess session. The patient context
            // uses the selected patient index, so it reflects whichever patient is selected at the
            // time of this call.
            UserContext userContext = ContextProvider.getInstance().getUserContext(
                    FeatureAccess.getWebServer(),
                    FeatureAccess.getAuthenticateResponse());
            PatientContext patientContext = ContextProvider.getInstance().getPatientContext(
                    FeatureAccess.getWebServer(),
                    FeatureAccess.getAuthenticateResponse(),
                    FeatureAccess.getPatient(FeatureAccess.getSelectedPatientIndex()));

            // Only the user context is null-checked. The patient context is passed through as
            // returned and may therefore be null.
            if (userContext != null) {
                // Opens the web content keyed by "medslist" with no URL parameters, no title and
                // no buttons. The medications manager handles the fragment's callbacks.
                return MyChartWebViewFragment.newInstance(
                        new MyChartWebArgs(userContext, patientContext, "medslist", null),
                        new MedicationsFragmentManager(),
                        null,
                        MyChartWebViewFragment.ButtonStyle.NONE);
            }
        }

        // The native list is the fallback in three cases: the web view feature is off, the user
        // lacks access, or no user context could be built.
        return MedicationsFragment.newInstance();
    }

    @Override
    public MyChartWebViewFragment getBillingAccountsFragment(Context context, PatientContext patientContext) {
        // A null patientContext is allowed here. buildWebArgs then falls back to the session's
        // current patient context, which is how getDefaultBillingAccountsFragment works.
        MyChartWebArgs webArgs = buildWebArgs("accounts",
                patientContext,
                null);
        if (webArgs != null) {
            MyChartWebViewFragmentManager manager = new BillingWebViewFragmentManager();
            // The fragment gets the billing-specific manager, the billing accounts feature name as
            // its title, a close button, and a true refresh flag. This matches what
            // buildWebViewBundle stores for the bundle-based path.
            return MyChartWebViewFragment.newInstanceWithRefresh(
                    webArgs,
                    manager,
                    BaseFeatureType.BILLING_ACCOUNTS_LIST.getName(context),
                    MyChartWebViewFragment.ButtonStyle.CLOSE,
                    true);

        } else {
            // Null means no user context exists, for example when there is no authenticated
            // session.
            return null;
        }
    }

    @Override
    public Bundle getBillingBundle(Context context, String urlId, List<Parameter> parameterList) {
        // Passes no patient context, so buildWebArgs chooses between user-level args and the
        // session's current patient context.
        return buildBillingBundle(context, urlId, null, parameterList);
    }

    /**
     * Builds the content bundle for the billing web view.
     * @param context               The context
     * @param urlId                 Id of the web content to navigate to
     * @param patientContext        Optional Patient Context
     * @param parameterList         Optional List of parameters
     * @return The bundle, or null if there is no user context
     */
    public Bundle buildBillingBundle(Context context, String urlId,
                                     PatientContext patientContext, List<Parameter> parameterList) {
        // Whatever urlId is given, the title and manager come from BILLING_ACCOUNTS_LIST. Every
        // bundle built here therefore uses the billing manager and the billing list title.
        MyChartWebArgs myChartWebArgs = buildWebArgs(urlId, patientContext, parameterList);
        if (myChartWebArgs != null) {
            BaseFeatureType feature = BaseFeatureType.BILLING_ACCOUNTS_LIST;
            return buildWebViewBundle(feature.getName(context),
                    myChartWebArgs,
                    feature);
        } else {
            return null;
        }

    }

    @Override
    public List<IAuthenticationComponentAPI.IPhonebookEntry> getPhonebookEntries() {
        // Builds a fresh list on each call and adds each WebServer as an IPhonebookEntry. Changing
        // the returned list does not change PhonebookManager's server collection.
        List<IAuthenticationComponentAPI.IPhonebookEntry> orgEntries = new ArrayList<>();

        for (WebServer server : PhonebookManager.getInstance().getServers()) {
            orgEntries.add(server);
        }

        return orgEntries;
    }

    @Override
    public View getProviderView(
            Context context,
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
            String phoneNumber
    ) {
        // Packs the flat arguments into a Provider in constructor order. The final argument is
        // always false for views built through this API.
        Provider p = new Provider(
                orgId,
                orgName,
                address,
                city,
                state,
                hasMyChart,
                webServerAvailable,
                webServerCompatible,
                webServerEnabled,
                hostName,
                supportsExpressSchedule,
                webUrl,
                phoneNumber,
                false
        );
        // Both display flags of ProviderView are fixed to false. Only the created view is
        // returned, not the ProviderView wrapper.
        return new ProviderView(context, p, false, false).createView();
    }

    @Override
    public Intent getSchedulingIntentForProvider(Context context, IAppointmentComponentAPI.IAppointmentProvider appointmentProvider) {

        // Scheduling access depends only on AppointmentService. The provider and context do not
        // affect whether an intent is produced.
        ComponentAccessResult accessResult = checkSchedulingAccess();

        if (accessResult != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return WebSchedulingActivity.makeIntent(context, appointmentProvider);
    }

    @Override
    public Intent getAppointmentDetailsIntent(PatientContext patientContext, Context context, String appointmentCsn,
                     String orgId) {

        // Needs a complete patient context and either the APPTDETAILS or the PREADMISSION security
        // point. Otherwise the method returns null.
        ComponentAccessResult accessResult = checkAppointmentDetailsAccess(patientContext);

        if (accessResult != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // The organization is identified only by orgId and is marked as not external, so the
        // detail screen treats the appointment as belonging to the local organization.
        OrganizationInfo orgInfo = new OrganizationInfo();
        orgInfo.setOrgId(orgId);
        orgInfo.setIsExternal(false);
        return FutureAppointmentFragment.makeIntent(context, appointmentCsn, false, orgInfo, null, null);
    }

    @Override
    public Intent getTrackMyHealthIntent(PatientContext patientContext, Context context) {

        // Flowsheet access needs the PTENTDFLSH security point and server support for
        // patient-entered flowsheets. Any other result yields null.
        ComponentAccessResult accessResult = checkFlowsheetAccess(patientContext);

        if (accessResult != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return TrackMyHealthActivity.makeIntent(context);
    }

    @Override
    public AsyncTask savePasscode(String username, String password) {
        return AccountSettingsUtil.savePasscodeAsync(username, password, null);
    }

    @Override
    public List<SecondaryLoginMethod> getSecondaryLoginMethods(Context context) {
        // Biometric login is offered only as an addition to passcode login. If passcode is
        // disabled, the list is empty even when biometrics are available. Otherwise the order is
        // always PASSCODE first, then BIOMETRIC.
        List<SecondaryLoginMethod> loginMethods = new ArrayList<>();
        if (AccountSettingsUtil.isPasscodeEnabled()) {
            loginMethods.add(SecondaryLoginMethod.PASSCODE);
            if (BiometricUtils.isBiometricAvailable(context)) {
                loginMethods.add(SecondaryLoginMethod.BIOMETRIC);
            }
        }
        return loginMethods;
    }

    @Override
    public void saveLastLoginUsername(String orgId, String username) {
        LoginTokenUtil.saveLastLoginUsername(orgId, username);
    }

    @Override
    public void clearDeviceLoginToken(String orgId) {
        LoginTokenUtil.clearDeviceLoginToken(orgId);
    }

    @Override
    public void goToMainScreen() {
        // Uses the application context held by MyChartManager instead of a caller-supplied one,
        // because this method takes no context.
        NavigationUtil.goToMainScreen(getApplicationContext());
    }

    @Override
    public boolean hasDifferentSavedLogin() {
        // True only when a last-login username is saved and it differs from the current session's
        // username. Example: saved "userA" with session "userB" gives true; nothing saved gives
        // false whatever the session holds.
        return !OrgSelectionUtil.isNullOrEmpty(LoginTokenUtil.getLastLoginUsername())
                && !OrgSelectionUtil.areEqual(FeatureAccess.getUsername(), LoginTokenUtil.getLastLoginUsername());
    }

    @Override
    public boolean isRememberUsernameEnabled() {
        return LoginTokenUtil.isRememberUsernameEnabled();
    }

    @Override
    public String getRememberedUsername() {
        return LoginTokenUtil.getRememberedUsername();
    }

    @Override
    public void performLoadingBrandingTasks(Context context) {
        PreloginUtil.performLoadingBrandingTasks(context);
    }

    @Override
    public void onInitialLoginCompleted(Context context,
                                        com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse authenticateResponse,
                                        IAuthenticationComponentAPI.IPhonebookEntry selectedServer,
                                        IAuthenticationComponentAPI.LoginRequest.AuthType authType) {
        FeatureAccess.onInitialLoginCompleted(context, authenticateResponse, selectedServer, authType);
    }

    @Override
    public boolean handleLoginCompleted(Context context) {
        return PreloginUtil.handleLoginCompleted(context);
    }

    @Override
    public String getBrandingLaunchScheme(Context context) {
        return context.getResources().getString(R.string.Branding_Launch_Scheme);
    }

    @Override
    public boolean shouldHideOrgSelection(Context context) { return PreferredProvidersActivity.shouldHideOrgSelection(); }

    @Override
    public void onPatientsLoaded(List<com.brivitra.patientengagement.authentication.login.models.PatientAccess> patients) {
        FeatureAccess.onPatientsLoaded(patients);
    }

    @Override
    public void updateBiometricTokenAndSyncWithPasscodeToken(String token) {
        LoginTokenUtil.updateBiometricTokenAndSyncWithPasscodeToken(token);
    }

    @Override
    public String formatLoginId(String loginId, Boolean rememberMe) {
        // rememberMe is unboxed, so it must not be null. When it is true, an account id is
        // returned instead of the login id: the user's own account id when the self account is the
        // default, otherwise the first default patient access's id.
        if (rememberMe) {
            // This requires a non-null authenticate response from FeatureAccess whenever
            // rememberMe is true.
            if (FeatureAccess.getAuthenticateResponse().isSelfDefault()) {
                return FeatureAccess.getAccountId();
            }
            for (PatientAccess patient : FeatureAccess.getPatientAccessList()) {
                if (patient.isDefault()) {
                    return patient.getAccountId();
                }
            }
        }
        // Reached when rememberMe is false or no default account exists. In both cases the typed
        // login id is formatted by LoginTokenUtil.
        return LoginTokenUtil.formatLoginId(loginId);
    }

    @Override
    public void loadThemeForServer(IAuthenticationComponentAPI.IPhonebookEntry entry,
                                   boolean loadFullTheme,
                                   String groupId,
                                   IAuthenticationComponentHostingApplication.IThemeListener listener) {
        ThemeLoader.loadThemeForServer(entry, loadFullTheme, groupId, listener);
    }

    @Override
    public boolean hasPreloginCovidStatusToken() {
        // Without a registered authentication component there is no token store to ask, so the
        // answer is false.
        IAuthenticationComponentAPI authApi = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        if (authApi == null) {
            return false;
        }

        IAuthenticationComponentAPI.IRestrictedAccessToken covidTkn =
                authApi.getRestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus);

        // The token counts only if it has values and matches both the current web server's org id
        // and the current username. Example: a token saved for the same org under another username
        // gives false.
        if (covidTkn != null && covidTkn.hasValues()) {
            if (StringUtils.areEqual(covidTkn.getOrgId(), FeatureAccess.getWebServer().getOrgId())) {
                if (StringUtils.areEqual(covidTkn.getUsername(), FeatureAccess.getUsername())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Intent getManageMyAccountIntent(PatientContext patientContext,
                    Context context,
                    IH2GManageMyAccountComponentAPI.CommunityUpdateContext communityScenario) {
        // All three parts of the patient context must be present before an intent is built. The
        // patient context itself is not passed on to CommunityUtil.
        if (patientContext == null || patientContext.getPatient() == null || patientContext.getOrganization() == null) {
            return null;
        }

        if (communityScenario == null) {
            // A null scenario is treated as the plain manage-my-account case.
            communityScenario = IH2GManageMyAccountComponentAPI.CommunityUpdateContext.MANAGEMYACCOUNT;
        }

        return CommunityUtil.getManageAccountIntent(context, communityScenario);
    }

    @Override
    public boolean isBrandedApp() {
        return MyChartManager.isBrandedApp();
    }

    @Override
    public Fragment getHealthSummaryFragment(Context context) {
        // Instantiates the fragment by class name through the framework's no-argument path, with
        // no arguments bundle.
        return Fragment.instantiate(context, HealthIssuesFragment.class.getName());
    }

    @Override
    public boolean isTestResultDetailOverridden() {
        return false;
    }

    /**
     * Checks to see if the patient has the security point to view Lab Details, or if the result comes from a DXR organization.
     * @param patientContext The patient context.
     * @param orgInfo Information about the organization this patient/user comes from.
     * @return The result of the access check
     */
    @Override
    public ComponentAccessResult checkTestResultDetailAccess(PatientContext patientContext, IOrganizationInfo orgInfo) {
        // An incomplete patient context is reported as not authenticated before any security point
        // is checked.
        if (patientContext == null ||
                patientContext.getPatient() == null ||
                patientContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // Missing LABDETAILS is forgiven only when orgInfo reports the Dxr link type. Example: a
        // patient without the point gets ACCESS_ALLOWED for a Dxr orgInfo, but MISSING_SECURITY
        // when orgInfo is null or another type.
        if (!patientContext.getPatient().hasSecurityPoint("LABDETAILS") && (orgInfo == null
                || orgInfo.getOrganizationLinkType() != PEOrganizationInfo.OrganizationLinkType.Dxr.getValue())) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Intent getTestResultDetailIntent(PatientContext patientContext,
                     EncounterContext encounterContext,
                     Context context,
                     String resultId,
                     String resultName,
                     IOrganizationInfo orgInfo,
                     String orderId,
                     String activityTitle,
                     boolean logEncounterCsn) {
        if (checkTestResultDetailAccess(patientContext, orgInfo) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // Uses the same Dxr test as the access check. The result tells the detail screen whether
        // the result comes from a Dxr organization.
        boolean isDxrOrganization = orgInfo != null
                && orgInfo.getOrganizationLinkType() == PEOrganizationInfo.OrganizationLinkType.Dxr.getValue();
        if (patientContext.getPatient() == null) {
            return null;
        }

        // The patient object must also implement IPEPatientIndex; otherwise this cast throws
        // ClassCastException. The index is what makeIntent uses to identify the patient.
        Intent intent = TestResultDetailActivity.makeIntent(context,
                ((IPEPatientIndex) patientContext.getPatient()).getPatientIndex(), resultId, orderId, isDxrOrganization);
        // The extras are added only when makeIntent produced an intent. The fromOrganization extra
        // is never null: it is a copy of orgInfo, or an empty OrganizationInfo when none was
        // given.
        if (intent != null) {
            intent.putExtra("patientContext", patientContext);
            intent.putExtra("encounterContext", encounterContext);
            intent.putExtra("id", resultId);
            intent.putExtra("fromOrganization", orgInfo != null ? new OrganizationInfo(orgInfo) : new OrganizationInfo());
            intent.putExtra("testResultName", resultName);
            intent.putExtra("activityTitle", activityTitle);
            intent.putExtra("logencountercsn", logEncounterCsn);
        }
        return intent;
    }

    @Override
    public Intent getDirectSchedulingIntent(PatientContext patientContext,
                     Context context,
                     String schedulingId) {

        // As in getSchedulingIntentForProvider, only AppointmentService decides access.
        // patientContext is accepted but not checked.
        ComponentAccessResult accessResult = checkSchedulingAccess();

        if (accessResult != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // Direct scheduling is launched by scheduling id alone. The two optional arguments are
        // null and a fresh OrganizationInfo is built with false.
        return WebSchedulingActivity.makeDirectSchedulingIntent(context, schedulingId, null, null, new OrganizationInfo(false));
    }

    @Override
    public Intent getHealthReminderSchedulingIntent(PatientContext patientContext,
                     Context context,
                     String topicId,
                     String topicName,
                     boolean isOverdue) {
        // Needs the HEALTHREMINDERS security point and server support for marking topics complete,
        // the same gate used by the mark-complete intent below.
        if (checkHealthRemindersAccess(patientContext) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return WebSchedulingActivity.makeHealthReminderIntent(context, topicId, topicName, isOverdue);
    }

    @Override
    public Intent getHealthAdvisoryMarkCompleteIntent(PatientContext patientContext,
                     Context context,
                     String topicId,
                     String topicName,
                     String dueDate,
                     String status) {
        if (checkHealthRemindersAccess(patientContext) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // The due date and status strings are passed through unparsed. Interpreting them is left
        // to the activity.
        return HealthAdvisoryMarkCompleteActivity.makeIntent(context, topicId, topicName, dueDate, status);
    }

    @Override
    public Intent getECheckInIntent(PatientContext patientContext, Context context, String appointmentCsn) {
        // eCheck-in needs only the ECHECKIN security point. No server feature is checked.
        if (checkEcheckinAccess(patientContext) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return WebCheckInOnlineActivity.makeIntent(context, appointmentCsn, new OrganizationInfo(false), null, Boolean.FALSE, null);
    }

    @Override
    public Intent getOnDemandVideoVisitIntent(PatientContext patientContext, Context context, String visitId) {
        // Access is decided by the deep-link check in checkVideoVisitAccess. patientContext is not
        // consulted there.
        if (checkVideoVisitAccess(patientContext) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // The visit id travels inside the activity identifier, which builds the launch intent
        // itself.
        return WPAPIActivity.makeIntentForActivity(new WPAPIActivityIdentifier.OnDemandVideoVisit(visitId), context);
    }

    @Override
    public Intent getQuestionnaireIntent(PatientContext patientContext, Context context, String patientId, String questionnaireId, String providerId) {

        // Only the completeness of the patient context is checked. No questionnaire-specific
        // security point is required.
        ComponentAccessResult accessResult = checkBasicAccess(patientContext);

        if (accessResult != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return PatientAssignedQuestionnaireWebViewActivity.makeIntent(context, patientId, questionnaireId, providerId);
    }

    @Override
    public boolean isPrintingEnabled() {

        // Without an authenticate response there is no session to read print settings from, so
        // printing is reported as disabled.
        if (FeatureAccess.getAuthenticateResponse() == null) {
            return false;
        }

        return PrintUtil.INSTANCE.isPrintingEnabled(FeatureAccess.getAuthenticateResponse());
    }

    /**
     * Returns only two outcomes, ACCESS_ALLOWED or MISSING_SECURITY. It never reports
     * NOT_AUTHENTICATED, even when no session exists.
     */
    public ComponentAccessResult checkSchedulingAccess() {
        if (!AppointmentService.hasSchedulingAccess()) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Returns NOT_AUTHENTICATED when any part of the patient context is null. Otherwise it allows
     * access without further checks.
     */
    public ComponentAccessResult checkBasicAccess(PatientContext patientContext) {
        if (patientContext == null ||
                patientContext.getPatient() == null ||
                patientContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Checks run in a fixed order, so the first failure wins. Example: a patient lacking
     * PTENTDFLSH on a server without the feature gets MISSING_SECURITY, not MISSING_SERVER_UPDATE.
     */
    public ComponentAccessResult checkFlowsheetAccess(PatientContext patientContext) {

        ComponentAccessResult accessResult;

        //check for null patientContext/Patient/Organization
        if (patientContext == null ||
                patientContext.getPatient() == null ||
                patientContext.getOrganization() == null) {
            accessResult = ComponentAccessResult.NOT_AUTHENTICATED;
        } else if (!patientContext.getPatient().hasSecurityPoint("PTENTDFLSH")) {
            accessResult = ComponentAccessResult.MISSING_SECURITY;
        } else if (!patientContext.getOrganization().isFeatureAvailable(SupportedFeature.PATIENT_ENTERED_FLOWSHEETS)) {
            accessResult = ComponentAccessResult.MISSING_SERVER_UPDATE;
        } else {
            accessResult = ComponentAccessResult.ACCESS_ALLOWED;
        }

        return accessResult;
    }

    /**
     * Same precedence as the flowsheet check: an incomplete context comes first, then the missing
     * security point, then the missing server feature.
     */
    public ComponentAccessResult checkHealthRemindersAccess(PatientContext patientContext) {

        ComponentAccessResult accessResult;

        //check for null patientContext/Patient/Organization
        if (patientContext == null ||
                patientContext.getPatient() == null ||
                patientContext.getOrganization() == null) {
            accessResult = ComponentAccessResult.NOT_AUTHENTICATED;
        } else if (!patientContext.getPatient().hasSecurityPoint("HEALTHREMINDERS")) {
            accessResult = ComponentAccessResult.MISSING_SECURITY;
        } else if (!patientContext.getOrganization().isFeatureAvailable(SupportedFeature.MARK_HMTOPIC_COMPLETE)) {
            accessResult = ComponentAccessResult.MISSING_SERVER_UPDATE;
        } else {
            accessResult = ComponentAccessResult.ACCESS_ALLOWED;
        }

        return accessResult;
    }

    /**
     * Either of the two security points is enough. MISSING_SECURITY is returned only when the
     * patient has neither.
     */
    public ComponentAccessResult checkAppointmentDetailsAccess(PatientContext patientContext) {

        ComponentAccessResult accessResult;

        //check for null patientContext/Patient/Organization
        if (patientContext == null ||
                patientContext.getPatient() == null ||
                patientContext.getOrganization() == null) {
            accessResult = ComponentAccessResult.NOT_AUTHENTICATED;

        } else if (!patientContext.getPatient().hasSecurityPoint("APPTDETAILS") &&
                !patientContext.getPatient().hasSecurityPoint("PREADMISSION")) {
            accessResult = ComponentAccessResult.MISSING_SECURITY;
        } else {
            accessResult = ComponentAccessResult.ACCESS_ALLOWED;
        }

        return accessResult;
    }

    /**
     * Unlike the flowsheet and reminder checks, no server feature is required, so
     * MISSING_SERVER_UPDATE is never returned.
     */
    public ComponentAccessResult checkEcheckinAccess(PatientContext patientContext) {

        ComponentAccessResult accessResult;

        //check for null patientContext/Patient/Organization
        if (patientContext == null ||
                patientContext.getPatient() == null ||
                patientContext.getOrganization() == null) {
            accessResult = ComponentAccessResult.NOT_AUTHENTICATED;
        } else if (!patientContext.getPatient().hasSecurityPoint("ECHECKIN")) {
            accessResult = ComponentAccessResult.MISSING_SECURITY;
        } else {
            accessResult = ComponentAccessResult.ACCESS_ALLOWED;
        }

        return accessResult;
    }

    public ComponentAccessResult checkVideoVisitAccess(PatientContext patientContext) {

        ComponentAccessResult accessResult;

        // The identifier is built with a null visit id only to read its deep-link URL. A null URL
        // becomes an empty lookup string before it reaches AccessChecker.
        WPAPIActivityIdentifier activityIdentifier = new WPAPIActivityIdentifier.OnDemandVideoVisit(null);

        final String lookup = activityIdentifier.deepLinkUrl() == null ? "" : activityIdentifier.deepLinkUrl();

        //check if the user has access to the activity's deep link
        final AccessResult result = AccessChecker.checkAccess(lookup, FeatureAccess.getAuthenticateResponse());

        // Every non-allowed AccessResult collapses to NOT_AUTHENTICATED, so callers cannot tell a
        // missing security point apart from a missing session.
        if (result == AccessResult.ACCESS_ALLOWED) {
            accessResult = ComponentAccessResult.ACCESS_ALLOWED;
        } else {
            accessResult = ComponentAccessResult.NOT_AUTHENTICATED;
        }

        return accessResult;
    }

    @Override
    public Intent getMainActivityIntent(Context context, IDeepLink deepLink) {
        return MyChartManager.getMainActivityIntentInternal(context, deepLink);
    }

    @Override
    public MyChartWebViewFragment getDefaultBillingAccountsFragment(Context context) {
        // Passes a null patient context so that buildWebArgs picks the session's patient context
        // or user-level args.
        return getBillingAccountsFragment(context, null);
    }

    @Override
    public Intent getComposeMessageIntent(PatientContext patientContext,
                     Context context,
                     IMessagingComponentAPI.IMessageProvider msgProvider) {
        // No access check is done here, and patientContext is unused. The message provider alone
        // drives the compose screen.
        return ComposeActivity.makeIntent(context, msgProvider);
    }

    @Override
    public String getMonitoredForArrivalAppointmentCsn(Context context) {
        MonitoredForArrivalAppointment monitoredForArrivalAppt = AppointmentArrivalMonitoringManager.getMonitoredAppointment(context);
        // Returns an empty string rather than null when no appointment is being monitored for
        // arrival.
        return monitoredForArrivalAppt == null ? "" : monitoredForArrivalAppt.getCsn();
    }

    @Override
    public boolean isFullyAuthenticated() {
        // Only the FULLY_AUTHENTICATED status counts. Any partial or other status gives false.
        return WPAPIUserManager.getAuthenticationStatus() == WPAPIAuthenticationStatus.FULLY_AUTHENTICATED;
    }

    @Override
    public MyChartWebViewFragment getDefaultPatientEstimatesFragment(Context context) {
        return getPatientEstimatesFragment(context, null);
    }

    @Override
    public Bundle getPatientEstimatesBundle(
            Context context,
            String urlId,
            PatientContext patientContext,
            List<Parameter> params
    ) {
        // The PATIENT_ESTIMATES feature makes buildWebViewBundle choose the default manager, and
        // its name is used as the title.
        MyChartWebArgs webArgs = buildWebArgs(urlId, patientContext, params);
        if (webArgs != null) {
            BaseFeatureType feature = BaseFeatureType.PATIENT_ESTIMATES;
            return buildWebViewBundle(feature.getName(context), webArgs, feature);
        } else {
            return null;
        }
    }

    /**
     * Builds a {@link MyChartWebArgs} object with an optional user defined patientContext and
     * urlParameter List.
     * @param urlId A String that helps inform what WebView Content to navigate to.
     * @param patientContext An optional {@link PatientContext} object.
     * @param urlParameters An optional {@link Parameter} List.
     * @return MyChartWebArgs object, or null if there is no user context.
     */
    private MyChartWebArgs buildWebArgs(String urlId, PatientContext patientContext, List<Parameter> urlParameters) {
        // The user context comes from the session's web server and authenticate response. Without
        // one, no web args can be built and callers return null.
        UserContext userContext = ContextProvider.getInstance().getUserContext(
                FeatureAccess.getWebServer(),
                FeatureAccess.getAuthenticateResponse()
        );
        if (userContext == null) {
            return null;
        }

        MyChartWebArgs webArgs = null;
        // When the server lacks the home page feature and the user has proxy subjects, the args
        // carry no patient, even if the caller passed one. Otherwise the caller's patient context
        // is used, and when that is null, the session's current one.
        if (!FeatureAccess.getWebServer().isFeatureAvailable(SupportedFeature.HOME_PAGE) && FeatureAccess.hasProxySubjects()) {
            webArgs = new MyChartWebArgs(userContext, null, urlId, urlParameters);
        } else if (patientContext != null) {
            webArgs = new MyChartWebArgs(userContext, patientContext, urlId, urlParameters);
        } else {
            webArgs = new MyChartWebArgs(userContext, FeatureAccess.getPatientContext(), urlId, urlParameters);
        }

        return webArgs;
    }

    /**
     * Build the content Bundle for MyChartWebViewFragment
     *
     * @param title             The title of the fragment
     * @param webArgs           The arguments for the web page
     * @param feature           The feature being used
     * @return The built bundle
     */
    private Bundle buildWebViewBundle(String title, MyChartWebArgs webArgs, BaseFeatureType feature) {
        // The keys are string literals, so they must stay identical to the keys the fragment reads
        // its arguments with.
        Bundle contentBundle = new Bundle();
        contentBundle.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", webArgs);
        contentBundle.putString("MyChartWebViewFragment.KEY_TITLE", title);
        final MyChartWebViewFragmentManager myChartWebViewFragmentManager;
        // Only BILLING_ACCOUNTS_LIST gets the billing manager. Every other feature, including
        // PATIENT_ESTIMATES, gets the base manager.
        if (feature == BaseFeatureType.BILLING_ACCOUNTS_LIST){
            myChartWebViewFragmentManager = new BillingWebViewFragmentManager();
        } else {
            myChartWebViewFragmentManager = new MyChartWebViewFragmentManager();
        }

        // The bundle holds the manager's class plus its argument bundle, not the manager instance.
        // Class is Serializable, which is why putSerializable can store it.
        contentBundle.putSerializable("MyChartWebViewFragment.KEY_MANAGER_CLASS", myChartWebViewFragmentManager.getClass());
        contentBundle.putBundle("MyChartWebViewFragment.KEY_MANAGER_ARGS", myChartWebViewFragmentManager.getArguments());
        // Every bundle built here uses the close button style and asks for alerts and the home
        // page feed to be refreshed.
        contentBundle.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
        contentBundle.putBoolean("MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED", true);
        return contentBundle;
    }

    @Override
    public MyChartWebViewFragment getPatientEstimatesFragment(Context context, PatientContext patientContext) {
        // Unlike billing, no custom manager is passed, so the fragment is created with a null
        // manager.
        MyChartWebArgs webArgs = buildWebArgs("patientestimates", patientContext, null);
        if (webArgs != null) {

            return MyChartWebViewFragment.newInstanceWithRefresh(
                    webArgs,
                    null,
                    BaseFeatureType.PATIENT_ESTIMATES.getName(context),
                    MyChartWebViewFragment.ButtonStyle.CLOSE,
                    true);

        } else {
            return null;
        }
    }

    @Override
    public void setShowUserOrgSecurityPoints(boolean showUserOrgSecurityPoints) {
        LoginTokenUtil.setShowUserOrgSecurityPoints(showUserOrgSecurityPoints);
    }

    @Override
    public ComponentAccessResult checkPatientEstimatesAccess(
        PatientContext patientContext
    ) {
        // Checks run in order: a user context, then its user and organization, then server
        // support, then security points. The first failure is returned.
        UserContext userContext = ContextProvider.getInstance().getUserContext(
                FeatureAccess.getWebServer(),
                FeatureAccess.getAuthenticateResponse()
        );
        if (userContext == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        IPEUser user = userContext.getUser();
        IPEOrganization organization = userContext.getOrganization();
        if (user == null || organization == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // Both the 2017 patient estimates feature and an available web app are needed. Missing
        // either gives MISSING_SERVER_UPDATE.
        boolean isEstimatesServerSupported =
                FeatureAccess.isFeatureAvailable(AuthenticateResponse.Available2017Features.PATIENT_ESTIMATES)
                && WebAppChecker.isWebAppAvailable();
        if (!isEstimatesServerSupported) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }

        IPEPatient patient = null;
        if (patientContext != null) {
            patient = patientContext.getPatient();
        }

        boolean hasHomePage = FeatureAccess.getWebServer().isFeatureAvailable(SupportedFeature.HOME_PAGE);
        // Uses the same rule as buildWebArgs for user-level access. Example: with a patient given,
        // no home page feature and proxy subjects, the user's PATIENTESTIMATES point decides
        // rather than the patient's.
        boolean useUserSecurityPoints = patient == null || (!hasHomePage && FeatureAccess.hasProxySubjects());
        if (useUserSecurityPoints) {
            if (!user.hasSecurityPoint("PATIENTESTIMATES")) {
                return ComponentAccessResult.MISSING_SECURITY;
            }
        } else {
            if (!patient.hasSecurityPoint("PATIENTESTIMATES")) {
                return ComponentAccessResult.MISSING_SECURITY;
            }
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public ComponentAccessResult checkBillingAccess(
        PatientContext patientContext
    ) {
        // Same user and organization precondition as the estimates check, but there is no
        // server-support step. Billing never yields MISSING_SERVER_UPDATE.
        UserContext userContext = ContextProvider.getInstance().getUserContext(
                FeatureAccess.getWebServer(),
                FeatureAccess.getAuthenticateResponse()
        );
        if (userContext == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        IPEUser user = userContext.getUser();
        IPEOrganization organization = userContext.getOrganization();
        if (user == null || organization == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        boolean hasHomePage = FeatureAccess.getWebServer().isFeatureAvailable(SupportedFeature.HOME_PAGE);

        IPEPatient patient = null;
        if (patientContext != null) {
            patient = patientContext.getPatient();
        }

        // Decides whose security points count, using the same rule as buildWebArgs and the
        // estimates check.
        boolean useUserSecurityPoints = patient == null || (!hasHomePage && FeatureAccess.hasProxySubjects());
        if (useUserSecurityPoints) {
            // Any one of the three account inquiry points is enough. MISSING_SECURITY means the
            // chosen person has none of them.
            if (!user.hasSecurityPoint("ACCOUNTINQUIRY") &&
                    !user.hasSecurityPoint("HBACCOUNTINQUIRY") &&
                    !user.hasSecurityPoint("SBOACCOUNTINQUIRY")) {
                return ComponentAccessResult.MISSING_SECURITY;
            }
        } else {
            if (!patient.hasSecurityPoint("ACCOUNTINQUIRY") &&
                    !patient.hasSecurityPoint("HBACCOUNTINQUIRY") &&
                    !patient.hasSecurityPoint("SBOACCOUNTINQUIRY")) {
                return ComponentAccessResult.MISSING_SECURITY;
            }
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Adds the given org to the favorite orgs
     *
     * @param context: The context
     * @param orgId:   The orgID
     */
    @Override
    public void saveFavoriteOrg(Context context, String orgId) {
        LoginTokenUtil.addFavoriteOrg(context, orgId);
    }

    @Override
    public String getRememberedOrgName() {
        return LoginTokenUtil.getRememberedOrgName();
    }

    @Override
    public Locale getCurrentLocale() {return LocaleUtil.getCurrentLocale();}

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean biometricTokenExists(String orgId) {
        return LoginTokenUtil.biometricTokenExists(orgId);
    }

    /**
     * Launch the login activity
     *
     */
    @Override
    public void launchLogin(Context context) {
        // Launches login without a username and without auto-login. The two flags before the
        // username differ from launchLoginWithUsername only in the second position.
        LoginLauncher.launchLogin(context, false, true, null, false);
    }

    @Override
    public void launchLoginWithUsername(Context context, String username, boolean autoLogin) {
        // Passes the caller's username and autoLogin choice through, with the second flag set to
        // false instead of true.
        LoginLauncher.launchLogin(context, false, false, username, autoLogin);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDeviceLoginToken(String orgId) {
        return LoginTokenUtil.getDeviceLoginToken(orgId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDeviceTokenLoginUsername(String orgId) {
        return LoginTokenUtil.getDeviceTokenLoginUsername(orgId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveOrgDisplayName(String orgId, String displayName, boolean gsa) {
        LoginTokenUtil.saveOrgDisplayName(orgId, displayName, gsa);
    }

    @Override
    public boolean getAndMarkNotificationPermissionPrompt(final Context context) {
        // The stored flag is read before it is set to true, so only the first call ever returns
        // true. Example: first call reads false, stores true and returns true; every later call
        // reads true and returns false.
        boolean shouldNotPrompt = PreferenceStore.getBoolean("Preference_Show_Notification_Prompt", false);
        PreferenceStore.putBoolean("Preference_Show_Notification_Prompt", true);

        return !shouldNotPrompt;
    }

    @Override
    public String getDisplayName(Context context) {

        // Only apps reported as isEpicSubmittedApp get a display locale. All others get null.
        if (!isEpicSubmittedApp()){
            return null;
        }

        String langLocale = getLocaleCode();


        // A non-blank current locale code is returned directly, without touching the saved server.
        if (!StringUtils.isNullOrWhiteSpace(langLocale)){
            return langLocale;
        }

        WebServer server = WebServer.getSavedServer(context);

        if (server == null) {
            return null;
        }

        // Has a side effect: it applies the saved server's locale to the given resources, then
        // reads the locale code again from the updated state.
        LocaleUtil.applyServerLocale(server, context.getResources());

        return getLocaleCode();
    }

    @Override
    public String getLocaleCode() {
        // The locale string must be non-null, because it is lowercased next.
        String langLocale = LocaleUtil.getLocaleString();

        // The "mn" locale is reported as zz-Epic
        String lowerCaseLocale = langLocale.toLowerCase();

        // The test is a case-insensitive substring match, not an exact match. Example: "mn-MN" is
        // replaced, while "en-US" passes through unchanged.
        if (lowerCaseLocale.contains("mn")) {
            langLocale = "zz-Epic";
        }

        return langLocale;
    }

    @Override
    public String getRawLocaleCode() {
        // Unlike getLocaleCode, this returns the locale string without the substring replacement.
        return LocaleUtil.getLocaleString();
    }

    @Override
    public boolean isLocaleOverridden() {
        return LocaleUtil.isLocaleOverridden();
    }

    @Override
    public Locale getDefaultLocale() {
        return LocaleUtil.getDefaultLocale();
    }

    @Override
    public String getLocaleHeader(boolean includeRegion) {
        return LocaleUtil.getLocaleHeader(includeRegion);
    }

    /**
     * Gets the custom server phonebook entry - only for non-branded environments.
     * @param context The context.
     * @return The PhonebookEntry representing the custom server.
     */
    @Override
    public IAuthenticationComponentAPI.IPhonebookEntry getCustomServerPhonebookEntry(Context context) {
        // Determine whether or not we need to add a custom server option
        if (!MyChartManager.isBrandedApp() &&
                WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_WEBSERVER) {
            return WebServer.createCustomServer(context, "Custom Server", "Username",
                    "Password");
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadPhonebookEntries(Context context, OnWebServiceCompleteListener<LoadPhonebookEntriesResponse> listener) {
        PhonebookManager.loadPhonebook(context, new PhonebookManager.PhonebookListener() {
            @Override
            public void onPhonebookLoaded(ResultList<WebServer> serverList, boolean fromCache) {
                // The loaded servers are copied into a new list typed as phonebook entries, which
                // is then handed to the response.
                List<IAuthenticationComponentAPI.IPhonebookEntry> entries = new ArrayList<>(serverList.getList());
                LoadPhonebookEntriesResponse response = new LoadPhonebookEntriesResponse(entries, fromCache);
                // Determine whether or not we need to add a custom server option
                IAuthenticationComponentAPI.IPhonebookEntry customServerEntry = getCustomServerPhonebookEntry(context);
                // The custom server entry, when present, is appended after the loaded servers and
                // after the response was built, so it is always last in that list.
                if(customServerEntry != null) {
                    entries.add(customServerEntry);
                }
                // The listener is called on both the success and failure paths, exactly once per
                // load.
                listener.onWebServiceComplete(response);
            }

            @Override
            public void onPhonebookLoadFailed(ErrorInfo errorInfo) {
                // Inform the caller
                listener.onWebServiceComplete(null);
            }
        });
    }

    @Override
    public void  loadPhonebookEntryList(Context context, OnWebServiceCompleteListener<List<IAuthenticationComponentAPI.IPhonebookEntry>> listener) {
        loadPhonebookEntries(context, (LoadPhonebookEntriesResponse response) -> {
            // Only the entries are forwarded; the fromCache flag of the response is dropped. A
            // failed load is forwarded as null.
            listener.onWebServiceComplete(response == null ? null : response.getPhonebookEntries());
        });
    }

    @Override
    public List<String> getClientNames() {
        // The two fixed names always come first. A third fixed name is added only when the
        // registered application component is neither self-submitted nor isEpicSubmittedApp.
        List<String> clientNames = new ArrayList<>();
        clientNames.add("MYCHART");
        clientNames.add("MYCHART ANDROID");
        IApplicationComponentAPI applicationApi = ComponentAPIProvider.getInstance()
                .getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class);
        if (applicationApi != null && !applicationApi.isSelfSubmittedApp() && !applicationApi.isEpicSubmittedApp()) {
            clientNames.add("MYCHART ANDROID MAIN APP ONLY");
        }
        String applicationKey = null;
        if (applicationApi != null) {
            applicationKey = applicationApi.getApplicationKey();
        }
        // The application key is added last, and only when it is non-blank. Example: with a
        // registered app of neither submission type and key "K", the list has four entries ending
        // in "K".
        if (!StringUtils.isNullOrWhiteSpace(applicationKey)) {
            clientNames.add(applicationKey);
        }
        return clientNames;
    }

    /**
     * Selects the patient with the given account id, or the user when the id is "-1".
     * @return True if a patient was selected
     */
    public static boolean selectPatient(Context context, String accountId) {
        // Without an authenticate response there is no session, so nothing is selected and the
        // method returns false.
        AuthenticateResponse response = FeatureAccess.getAuthenticateResponse();
        if (response == null) {
            return false;
        }
        // Index -1 is chosen for "-1" or for the user's own account id, unless the account is
        // proxy-only. A proxy-only user's own id falls through to the patient list.
        if ("-1".equals(accountId)
                || (response.getAccountId().equals(accountId) && !response.isProxyOnly())) {
            FeatureAccess.setSelectedPatientIndex(context, -1);
            return true;
        }
        // Otherwise the index is the position of the first patient access with a matching account
        // id. accountId must be non-null here. Example: list [A, B] with "B" selects index 1; an
        // id not in the list returns false.
        int index = 0;
        for (PatientAccess access : FeatureAccess.getPatientAccessList()) {
            if (accountId.equals(access.getAccountId())) {
                FeatureAccess.setSelectedPatientIndex(context, index);
                return true;
            }
            index++;
        }
        return false;
    }

    @Override
    public void switchToPerson(Context context, IPEPerson person) {
        // Non-patient persons map to "-1". The selection result is ignored, so the MyChartNow data
        // is marked unloaded even if nothing matched.
        selectPatient(context, person instanceof IPEPatient ? ((IPEPatient) person).getWPRID() : "-1");
        IMyChartNowComponentAPI myChartNowApi = ComponentAPIProvider.getInstance()
                .getComponentAPI(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
        if (myChartNowApi != null) {
            myChartNowApi.setDataLoaded(false);
        }
    }

    @Override
    public void clearLoginTokens(Context context) {
        // Both device and biometric tokens are cleared, so neither secondary login path remains
        // after this call.
        LoginTokenUtil.clearDeviceLoginTokens(context);
        LoginTokenUtil.clearBiometricLoginTokens(context);
    }

    @Override
    public void syncFavoritedOrgs(Context context) {
        // If no authentication component is registered, nothing happens. Otherwise each favorited
        // org is added locally; existing local favorites are never removed here.
        Optional.ofNullable(ComponentAPIProvider.getInstance()
                .getComponentAPI(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class))
                .ifPresent(authApi -> authApi.getFavoritedOrgs()
                        .forEach(entry -> LoginTokenUtil.addFavoriteOrg(context, entry.getOrgId())));
    }

    @Override
    public void removeFavoriteOrg(String orgId) {
        LoginTokenUtil.removeFavoriteOrg(orgId);
    }

    @Override
    public String getSavedUsername(String orgId, boolean forBiometric) {
        return LoginTokenUtil.getSavedUsername(orgId, forBiometric);
    }

    @Override
    public void saveLastAccountId() {
        LoginTokenUtil.saveLastAccountId(FeatureAccess.getAccountId());
    }

    @Override
    public void clearRememberedUsername() {
        LoginTokenUtil.clearRememberedUsername();
    }

    @Override
    public int tryPasscodeLogin(Context context, String orgId, String passcode) {
        return LoginTokenUtil.tryPasscodeLogin(context, orgId, passcode);
    }

    @Override
    public String getSavedOrgId(Context context) {
        return WebServer.getSavedServer(context).getOrgId();
    }

    @Override
    public DialogFragment getDataSourcePopup(List<PEOrganizationInfo> organizations, String title, boolean showDisclaimer) {
        // Both display flags are fixed: false and then true. Only the title, organizations and
        // disclaimer choice vary.
        return H2GDataSourceFragment.newInstance(organizations, title, false, true, showDisclaimer);
    }

    @Override
    public DialogFragment getDefaultDataSourcePopup(List<PEOrganizationInfo> organizations, String title) {
        // The default popup always shows the disclaimer.
        return getDataSourcePopup(organizations, title, true);
    }

    @Override
    public boolean isCommunityEnabled() {
        return CommunityUtil.isCommunityEnabled();
    }

    @Override
    public boolean hasLinkedOrganizations() {
        return CommunityUtil.hasLinkedOrganizations();
    }

    @Override
    public boolean shouldEnableLogoutButton() {
        return MyChartManager.shouldEnableLogoutButton();
    }

    @Override
    public String getPrivacyPolicyURL() {
        return MyChartManager.getPrivacyPolicyURL();
    }

    @Override
    public boolean isSessionActive() {
        return FeatureAccess.isSessionActive();
    }

    @Override
    public void refreshAlerts(Context context) {
        AlertManager.getInstance().refreshAlerts(context, FeatureAccess.getSelectedPatient());
    }

    @Override
    public boolean canLaunchForgotPasswordWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry) {
        // Only WebServer entries carry recovery URLs, so any other entry type, or null, gives
        // false.
        WebServer server = entry instanceof WebServer ? (WebServer) entry : null;
        if (server == null) {
            return false;
        }
        return !StringUtils.isNullOrWhiteSpace(server.getPasswordRecoveryUrl());
    }

    @Override
    public boolean canLaunchForgotUsernameWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry) {
        WebServer server = entry instanceof WebServer ? (WebServer) entry : null;
        if (server == null) {
            return false;
        }
        return !StringUtils.isNullOrWhiteSpace(server.getUsernameRecoveryUrl());
    }

    @Override
    public boolean canLaunchResetPasswordWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry) {
        // Checks the password recovery URL, the same URL that canLaunchForgotPasswordWorkflow
        // checks.
        WebServer server = entry instanceof WebServer ? (WebServer) entry : null;
        if (server == null) {
            return false;
        }
        return !StringUtils.isNullOrWhiteSpace(server.getPasswordRecoveryUrl());
    }

    @Override
    public boolean canLaunchSignUpWorkflow(IAuthenticationComponentAPI.IPhonebookEntry entry) {
        WebServer server = entry instanceof WebServer ? (WebServer) entry : null;
        if (server == null) {
            return false;
        }
        return !StringUtils.isNullOrWhiteSpace(server.getSignUpUrl());
    }

    /**
     * Opens the shared account management web view in password recovery mode, themed with the
     * caller's theme.
     */
    private void launchPasswordRecovery(Context context, WebServer server, IPETheme theme) {
        context.startActivity(AccountManagementWebViewActivity.makeIntent(context, server,
                AccountManagementWebViewActivity.AcctManagementType.PasswordRecovery, theme));
    }

    /**
     * Same screen as password recovery, but in username recovery mode.
     */
    private void launchUsernameRecovery(Context context, WebServer server, IPETheme theme) {
        context.startActivity(AccountManagementWebViewActivity.makeIntent(context, server,
                AccountManagementWebViewActivity.AcctManagementType.UsernameRecovery, theme));
    }

    @Override
    public void launchForgotPasswordWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry,
                                             IPETheme theme) {
        WebServer server = entry instanceof WebServer ? (WebServer) entry : null;
        if (server == null) {
            return;
        }
        // With a blank recovery URL, the method returns silently and launches nothing.
        if (!StringUtils.isNullOrWhiteSpace(server.getPasswordRecoveryUrl())) {
            launchPasswordRecovery(context, server, theme);
        }
    }

    @Override
    public void launchForgotUsernameWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry,
                                             IPETheme theme) {
        WebServer server = entry instanceof WebServer ? (WebServer) entry : null;
        if (server == null) {
            return;
        }
        if (!StringUtils.isNullOrWhiteSpace(server.getUsernameRecoveryUrl())) {
            launchUsernameRecovery(context, server, theme);
        }
    }

    @Override
    public void launchResetPasswordWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry,
                                            IPETheme theme) {
        WebServer server = entry instanceof WebServer ? (WebServer) entry : null;
        if (server == null) {
            return;
        }
        // Unlike the other launchers, no URL is checked before starting the reset screen. Only the
        // entry's type is required.
        context.startActivity(AccountManagementWebViewActivity.makeIntent(context, server,
                AccountManagementWebViewActivity.AcctManagementType.ResetPasswordOnMaxPasswordAttemptsExceeded, theme));
    }

    @Override
    public void launchSignUpWorkflow(Context context, IAuthenticationComponentAPI.IPhonebookEntry entry, IPETheme theme) {
        // A null context returns early, because startActivity needs one.
        if (context == null) {
            return;
        }
        WebServer server = null;
        if (entry instanceof WebServer) {
            server = (WebServer) entry;
        }
        if (server == null) {
            return;
        }
        context.startActivity(AccountManagementWebViewActivity.makeIntent(context, server,
                AccountManagementWebViewActivity.AcctManagementType.SignUp, theme));
    }

    @Override
    public void loadCommunity(Context context) {
        CommunityManager.loadCommunity(context);
    }

    @Override
    public Context getApplicationContext() { return MyChartManager.applicationContext; }

    @Override
    public boolean isBrandingUpdateDatePassed() {
        // True only for branded apps with a cached branding date that, once parsed, lies strictly
        // before the current time.
        return MyChartManager.isBrandedApp() && BrandingDateCache.hasDate()
                && DateUtil.parseDate(BrandingDateCache.getDate()).before(new Date());
    }

    @Override
    public boolean isServerAllowed() {
        // Apps that are not self-submitted always pass. Self-submitted apps need the current web
        // server to allow them.
        return !MyChartManager.isSelfSubmittedApp() || FeatureAccess.getWebServer().allowsSelfSubmittedApp();
    }

    @Override
    public boolean shouldHideToolBar() {return MyChartManager.shouldHideToolBar();}

    @Override
    public void createBiometricKey(Context context) throws Exception {
        // Creates the key under a fixed alias. The same alias must be used for the later cipher
        // and token lookups to find it.
        BiometricCipherUtil.createKey("MyChart_TokenKey", false);
    }

    @Override
    public Cipher getBiometricLoginCipher() throws Exception {
        return BiometricCipherUtil.getLoginCipher();
    }

    @Override
    public String getDeviceBiometricLoginToken(String orgId, Cipher cipher) {
        return LoginTokenUtil.getDeviceBiometricLoginToken(orgId, cipher);
    }

    @Override
    public Intent getPasswordChangeExpireActivity(Context context) {
        return PasswordChangeActivity.makeIntent(context, PasswordChangeActivity.PasswordChangeType.PasswordExpiryRef);
    }

    @Override
    public boolean isCustomServerEnabled() {
        // If the manager lookup throws, the stack trace is printed and custom servers are reported
        // as enabled.
        try {
            return MyChartManager.getMyChartManager().isCustomServerEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void startSessionTimer() {
        SessionTimer.start();
    }

    @Override
    public void stopSessionTimer() {
        SessionTimer.stop();
    }

    @Override
    public void resetSessionTimer() {
        SessionTimer.reset();
    }

    @Override
    public String getApplicationKey() {
        return MyChartManager.getApplicationKey();
    }

    @Override
    public Intent getOrgSelectionIntent(Context context, boolean fromLogin) {
        return PreferredProvidersActivity.makeIntent(context, fromLogin);
    }

    @Override
    public void performAsyncLoginTasks(Context context) {
        PreloginUtil.performAsyncLoginTasks(context);
    }

    @Override
    public String getAppDisplayName(Context context) {
        // A null context yields an empty string instead of throwing.
        if (context == null) {
            return "";
        } else {
            return context.getString(R.string.app_name);
        }
    }

    @Override
    public Intent getEULAIntent(Context context){
        return new Intent(context, EulaActivity.class);
    }

    @Override
    public Intent getTermsAndConditionsActivity(Context context){
        return new Intent(context, TermsConditionsActivity.class);
    }

    @Override
    public String getAppId() {
        // Branded apps report their own app id. Every other app gets the fixed "2".
        return MyChartManager.isBrandedApp() ? MyChartManager.getAppId() : "2";
    }

    @Override
    public boolean isEULAAccepted(final Context context) {
        return EulaActivity.isEulaAccepted(context);
    }

    @Override
    public void createCommunityContextToken(final String token) {

        //create the Community token here
        CommunityManager.getInstance().setContextToken(token);
    }

    @Override
    public UserContext getUserContext(){

        return FeatureAccess.getUserContext();

    }

    @Override
    public boolean isWebSessionToolOn() {
        // Only the first element of the tool state array is read. The array must have at least one
        // element.
        return ToolTipManager.getToolStates()[0];
    }

    @Override
    public void checkAppId(String username, boolean eulaAccepted) {
        ChartSettingsUtil.checkAppId(username, eulaAccepted);
    }

    @Override
    public Date parseServerDate(String dateString) {
        // The date string is parsed with the server date format.
        return DateUtil.parseDateWithFormat(dateString, DateUtil.DateFormatType.SERVER_DATE);
    }

    @Override
    public PatientContext getPatientContext() {
        return FeatureAccess.getPatientContext();
    }
}
