/*
 * Exercises the authentication host interface and the reference component interface against a
 * signed-in StubSession, looking both up from the component provider. It covers passcode login,
 * stored tokens and usernames, saved organizations, locale codes, the phonebook, patient selection
 * and client names. Each test calls signIn itself, and that call starts the session which the
 * @After method stops, so every test must sign in before it ends. Branding changes go through
 * rebrand, which swaps the library's application context for one whose resources answer chosen
 * ids.
 */
package epic.mychart.android.library.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.login.utilities.LoginResultCode;
import com.brivitra.patientengagement.authentication.models.LoadPhonebookEntriesResponse;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.prelogin.phonebook.PhonebookManager;
import stubkeystore.StubAndroidKeyStore;
import testsupport.StubSession;

@RunWith(RobolectricTestRunner.class)
public class MyChartRefComponentAPITest {

    /**
     * Integer login result codes, compared below as int arrays turned into strings.
     */
    private static final int SUCCESS = LoginResultCode.SUCCESS.getValue();
    private static final int WRONG = LoginResultCode.SECONDARY_LOGIN_INCORRECT_PASSCODE.getValue();
    private static final int DISABLED = LoginResultCode.SECONDARY_LOGIN_INCORRECT_PASSCODE_DISABLED.getValue();

    private final Context context = RuntimeEnvironment.getApplication();
    private StubSession session;

    @After
    public void stop() {
        session.stop();
    }

    private void signIn(String username, String password) {
        session = StubSession.start();
        session.signIn(username, password);
    }

    private static IAuthenticationComponentHostingApplication host() {
        return ComponentAPIProvider.getInstance()
                .getComponentAPI(ComponentAPIKey.Application, IAuthenticationComponentHostingApplication.class);
    }

    private static IMyChartRefComponentAPI ref() {
        return ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
    }

    @Test
    public void passcodeLogsInAndWrongOnesCountDownThenDisableIt() {
        signIn("alice", "garden-path-7");
        ref().savePasscode("alice", "2468");
        // Saving the passcode finishes asynchronously, so the loop waits until a secondary login
        // method is listed.
        StubSession.waitUntil(() -> !ref().getSecondaryLoginMethods(context).isEmpty());
        // A device token is stored as well, so the test can show it is removed once the passcode
        // is disabled.
        ref().updateBiometricTokenAndSyncWithPasscodeToken("device-token");

        int[] results = new int[7];
        // The sequence is two wrong tries, the right one, three wrong tries, then the right one
        // again. The success resets the count, since the first wrong try after it is still WRONG.
        // The third wrong try after the success disables the passcode, so even the correct
        // passcode at the end is refused.
        String[] tries = {"1111", "1111", "2468", "1111", "1111", "1111", "2468"};
        for (int i = 0; i < tries.length; i++) {
            // 101 is the organization ID the passcode and token are stored against.
            results[i] = host().tryPasscodeLogin(context, "101", tries[i]);
        }
        assertEquals(Arrays.toString(new int[]{WRONG, WRONG, SUCCESS, WRONG, WRONG, DISABLED, DISABLED}),
                Arrays.toString(results));
        // Disabling also removes the device token and every secondary login method.
        assertNull(host().getDeviceLoginToken("101"));
        assertTrue(ref().getSecondaryLoginMethods(context).isEmpty());
    }

    @Test
    public void tokensUsernameAndFavouritesAreKeptOnTheDeviceAndCleared() throws Exception {
        signIn("pat", "river-stone-4");
        // Installed after sign-in and before createBiometricKey, so the biometric key is created
        // in the key store that StubAndroidKeyStore provides.
        StubAndroidKeyStore.install();
        ref().createBiometricKey(context);
        ref().updateBiometricTokenAndSyncWithPasscodeToken("device-token");
        ref().saveLastLoginUsername("101", "pat");
        ref().saveFavoriteOrg(context, "202");

        // A fresh instance reads back what the provider's instance stored, showing the values are
        // kept on the device rather than in the object.
        MyChartRefComponentAPI api = new MyChartRefComponentAPI();
        assertEquals("device-token", api.getDeviceLoginToken("101"));
        assertEquals("pat", api.getDeviceTokenLoginUsername("101"));
        assertNull(api.getDeviceLoginToken("202"));
        // The biometric token is read back through the cipher the API supplies and is expected to
        // match the plain device token.
        assertEquals("device-token", api.getDeviceBiometricLoginToken("101", api.getBiometricLoginCipher()));
        assertEquals("pat", api.getSavedUsername("101", true));
        assertEquals("pat", api.getRememberedUsername());
        assertTrue(LoginTokenUtil.getFavoriteOrgIds().contains("202"));

        // checkAppId with false is expected to write the EULA-accepted preference for this user as
        // false. The default of true in the read proves the value was actually written.
        api.checkAppId("pat", false);
        assertFalse(PreferenceStore.getBoolean("ChartSettings_EulaAccepted_pat", true));

        api.clearLoginTokens(context);
        api.clearRememberedUsername();
        api.removeFavoriteOrg("202");
        // Another new instance confirms that the device stores, not just the object, were emptied.
        api = new MyChartRefComponentAPI();
        assertNull(api.getDeviceLoginToken("101"));
        assertFalse(api.biometricTokenExists("101"));
        assertNull(api.getRememberedUsername());
        assertFalse(LoginTokenUtil.getFavoriteOrgIds().contains("202"));
    }

    @Test
    public void savedOrgIdIsNoneOnAFreshInstallThenTheSignedInOne() {
        // Before any sign-in no organization is saved, so the host reports null.
        assertNull(host().getSavedOrgId(context));
        signIn("nora", "quiet-lake-2");
        assertEquals("202", host().getSavedOrgId(context));
    }

    @Test
    public void localeCodeRemapsMongolianButTheRawCodeDoesNot() {
        signIn("mina", "steppe-wind-5");
        // The locale code maps this user's Mongolian locale to a different code, while the raw
        // code keeps mn-MN.
        assertEquals("zz-Epic", host().getLocaleCode());
        assertEquals("mn-MN", host().getRawLocaleCode());
    }

    @Test
    public void phonebookHasTheStubsOrganizationsAndTheCustomServerWhenNotBrandedAndNoEntriesWhenUnreachable() {
        signIn("alice", "garden-path-7");
        // The phonebook lists the server's two organizations in order.
        assertEquals(Arrays.asList("101", "202"), loadPhonebookOrgIds());
        // An unbranded app also offers a custom server entry, appended last with the ID CUSTOM.
        rebrand(Map.of(R.bool.wp_lib_is_branded_app, false));
        assertEquals(Arrays.asList("101", "202", "CUSTOM"), loadPhonebookOrgIds());

        session.stop();
        PhonebookManager.getInstance().getServers().clear();
        // With the server stopped and the cached servers cleared, the list cannot load. The
        // reference starts non-null, so waiting for null proves the callback ran and was handed
        // null.
        AtomicReference<List<IAuthenticationComponentAPI.IPhonebookEntry>> entries = new AtomicReference<>(List.of());
        ref().loadPhonebookEntryList(context, entries::set);
        StubSession.waitUntil(() -> entries.get() == null);
    }

    @Test
    public void selectPatientPicksByAccountIdOrTheUser() {
        signIn("pat", "river-stone-4");
        // -1 selects the signed-in user's own patient, A200 here.
        assertTrue(MyChartRefComponentAPI.selectPatient(context, "-1"));
        assertEquals("A200", selectedWprId());
        assertTrue(MyChartRefComponentAPI.selectPatient(context, "A201"));
        assertEquals("A201", selectedWprId());
        // An unknown account ID returns false and leaves the selection unchanged.
        assertFalse(MyChartRefComponentAPI.selectPatient(context, "A999"));
        assertEquals("A201", selectedWprId());
        // Switching to patient 0 through the application API also moves the selection, back to
        // A200.
        ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class)
                .switchToPerson(context, FeatureAccess.getPatient(0));
        assertEquals("A200", selectedWprId());
    }

    @Test
    public void clientNamesFollowTheAppAndTheNotificationPromptIsOfferedOnce() {
        signIn("alice", "garden-path-7");
        // With default branding, two client names are reported. Turning self submission off and
        // setting an application key adds two more, with the key last.
        assertEquals(Arrays.asList("MYCHART", "MYCHART ANDROID"), ref().getClientNames());
        rebrand(Map.of(R.bool.wp_lib_is_self_submitted_app, false, R.string.wp_lib_application_key, "FRIMLEY"));
        assertEquals(Arrays.asList("MYCHART", "MYCHART ANDROID", "MYCHART ANDROID MAIN APP ONLY", "FRIMLEY"),
                ref().getClientNames());

        // The prompt is offered once and then marked as shown. A new instance also sees the mark,
        // so the mark is stored on the device.
        assertTrue(host().getAndMarkNotificationPermissionPrompt(context));
        assertFalse(host().getAndMarkNotificationPermissionPrompt(context));
        assertFalse(new MyChartRefComponentAPI().getAndMarkNotificationPermissionPrompt(context));
    }

    /**
     * Loads entries through the host, waits for the callback, and returns the organization IDs in
     * list order.
     */
    private List<String> loadPhonebookOrgIds() {
        AtomicReference<LoadPhonebookEntriesResponse> response = new AtomicReference<>();
        host().loadPhonebookEntries(context, response::set);
        StubSession.waitUntil(() -> response.get() != null);
        return response.get().getPhonebookEntries().stream()
                .map(IAuthenticationComponentAPI.IPhonebookEntry::getOrgId).collect(Collectors.toList());
    }

    private static String selectedWprId() {
        // Reads the selected patient's WPR ID from the application API's current patient context.
        return ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class)
                .getPatientContext().getPatient().getWPRID();
    }

    /**
     * Makes the app read the given branding values, as an app built with them would.
     */
    private void rebrand(Map<Integer, Object> values) {
        Resources base = context.getResources();
        // Shares the real assets, metrics and configuration. It answers only the mapped ids and
        // falls back to the real resources for all others, so mapped values must be Boolean for
        // getBoolean ids and String for getString ids.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return values.containsKey(id) ? (Boolean) values.get(id) : super.getBoolean(id);
            }

            @Override
            public String getString(int id) {
                return values.containsKey(id) ? (String) values.get(id) : super.getString(id);
            }
        };
        // Reads through MyChartManager.applicationContext then see the overridden resources, while
        // every other call goes to the wrapped context.
        MyChartManager.applicationContext = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
