/*
 * Keeps login data in the preference store under fixed prefixes, with per-organization keys made
 * by appending the org id. updateBiometricTokenAndSyncWithPasscodeToken writes the device and
 * biometric tokens together, encrypting the biometric copy with BiometricCipherUtil.
 * tryPasscodeLogin counts wrong passcodes down per org; on the last one it clears the passcode and
 * both logins. Bulk clears scan every key by prefix, so a new per-org key needs its own prefix to
 * be matched or left alone.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;

import com.brivitra.patientengagement.authentication.login.utilities.LoginResultCode;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Set;

import javax.crypto.Cipher;

import epic.mychart.android.library.accountsettings.AccountSettingsUtil;

/**
 * The logins kept on the device: device (passcode) and biometric tokens per organization, the
 * passcode attempts, the remembered and last usernames, the last account id, the favorite
 * organizations and the organizations' display names.
 */
public final class LoginTokenUtil {

    /**
     * Wrong passcodes allowed in a row before the org's logins are wiped.
     */
    private static final int MAX_PASSCODE_ATTEMPTS = 3;

    private static final String KEY_DEVICE_TOKEN = "LoginToken_Device_";
    private static final String KEY_DEVICE_USERNAME = "LoginToken_DeviceUsername_";
    private static final String KEY_BIOMETRIC_TOKEN = "LoginToken_Biometric_";
    private static final String KEY_BIOMETRIC_USERNAME = "LoginToken_BiometricUsername_";
    private static final String KEY_PASSCODE_ATTEMPTS = "LoginToken_PasscodeAttempts_";
    private static final String KEY_LAST_LOGIN_USERNAME = "LoginToken_LastLoginUsername";
    private static final String KEY_LAST_LOGIN_ORG = "LoginToken_LastLoginOrgId";
    private static final String KEY_REMEMBER_USERNAME = "Preference_Remember_Username";
    private static final String KEY_REMEMBERED_USERNAME = "LoginToken_RememberedUsername";
    private static final String KEY_REMEMBERED_ORG = "LoginToken_RememberedOrgId";
    private static final String KEY_LAST_ACCOUNT_ID = "LoginToken_LastAccountId";
    private static final String KEY_SHOW_USER_ORG_SECURITY_POINTS = "LoginToken_ShowUserOrgSecurityPoints";
    private static final String KEY_FAVORITE_ORGS = "LoginToken_FavoriteOrgs";
    private static final String KEY_ORG_DISPLAY_NAME = "LoginToken_OrgDisplayName_";
    /**
     * No per-org prefix here begins with another, so a startsWith scan for one prefix never
     * catches another's keys.
     */
    private static final String KEY_ORG_GSA = "LoginToken_OrgGsa_";

    private LoginTokenUtil() {
    }

    public static String formatLoginId(String loginId) {
        // Only trims; null stays null.
        return loginId == null ? null : loginId.trim();
    }

    public static boolean hasDeviceLogin(String username) {
        for (String key : PreferenceStore.getKeys()) {
            // Checks every org whose saved device username matches case-insensitively, getting the
            // org id by cutting the prefix off the key. For key LoginToken_DeviceUsername_42 the
            // org id is 42, and the method then looks for LoginToken_Device_42. A null username
            // always gives false.
            if (key.startsWith(KEY_DEVICE_USERNAME) && username != null
                    && username.equalsIgnoreCase(PreferenceStore.getString(key))
                    && PreferenceStore.contains(KEY_DEVICE_TOKEN + key.substring(KEY_DEVICE_USERNAME.length()))) {
                return true;
            }
        }
        return false;
    }

    private static void saveDeviceLoginToken(String orgId, String username, String token) {
        PreferenceStore.putString(KEY_DEVICE_TOKEN + orgId, token);
        PreferenceStore.putString(KEY_DEVICE_USERNAME + orgId, username);
        // A new token restarts the passcode count at the full three.
        PreferenceStore.remove(KEY_PASSCODE_ATTEMPTS + orgId);
    }

    public static String getDeviceLoginToken(String orgId) {
        return PreferenceStore.getString(KEY_DEVICE_TOKEN + orgId);
    }

    public static String getDeviceTokenLoginUsername(String orgId) {
        return PreferenceStore.getString(KEY_DEVICE_USERNAME + orgId);
    }

    public static void clearDeviceLoginToken(String orgId) {
        PreferenceStore.remove(KEY_DEVICE_TOKEN + orgId);
        PreferenceStore.remove(KEY_DEVICE_USERNAME + orgId);
        PreferenceStore.remove(KEY_PASSCODE_ATTEMPTS + orgId);
    }

    public static void clearDeviceLoginTokens(Context context) {
        // Clears every org's device token, device username and attempt count; biometric entries
        // stay.
        for (String key : PreferenceStore.getKeys()) {
            if (key.startsWith(KEY_DEVICE_TOKEN) || key.startsWith(KEY_DEVICE_USERNAME)
                    || key.startsWith(KEY_PASSCODE_ATTEMPTS)) {
                PreferenceStore.remove(key);
            }
        }
    }

    public static boolean biometricTokenExists(String orgId) {
        return PreferenceStore.contains(KEY_BIOMETRIC_TOKEN + orgId);
    }

    /**
     * Saves the token as the current organization's device login token and, encrypted with the
     * biometric key, as its biometric login token.
     */
    public static void updateBiometricTokenAndSyncWithPasscodeToken(String token) {
        // Needs a signed-in session; with no web server, getOrgId is called on null and throws.
        String orgId = FeatureAccess.getWebServer().getOrgId();
        String username = FeatureAccess.getUsername();
        // The device token is saved before encryption, so it is kept even when encryption fails.
        saveDeviceLoginToken(orgId, username, token);
        try {
            PreferenceStore.putString(KEY_BIOMETRIC_TOKEN + orgId, BiometricCipherUtil.encrypt(token));
            PreferenceStore.putString(KEY_BIOMETRIC_USERNAME + orgId, username);
        } catch (GeneralSecurityException | IOException e) {
            // On failure, any older biometric token and username for the org are removed too, so
            // they cannot disagree with the new device token.
            clearBiometricLoginToken(orgId);
        }
    }

    /**
     * @return the biometric login token of the organization, decrypted with the cipher, or null
     */
    public static String getDeviceBiometricLoginToken(String orgId, Cipher cipher) {
        String encrypted = PreferenceStore.getString(KEY_BIOMETRIC_TOKEN + orgId);
        if (encrypted == null) {
            return null;
        }
        try {
            // A wrong cipher or key, or damaged data, gives null instead of an exception.
            return BiometricCipherUtil.decrypt(cipher, encrypted);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static void clearBiometricLoginToken(String orgId) {
        PreferenceStore.remove(KEY_BIOMETRIC_TOKEN + orgId);
        PreferenceStore.remove(KEY_BIOMETRIC_USERNAME + orgId);
    }

    public static void clearBiometricLoginTokens(Context context) {
        // Clears every org's biometric token and username; device entries stay.
        for (String key : PreferenceStore.getKeys()) {
            if (key.startsWith(KEY_BIOMETRIC_TOKEN) || key.startsWith(KEY_BIOMETRIC_USERNAME)) {
                PreferenceStore.remove(key);
            }
        }
    }

    public static String getSavedUsername(String orgId, boolean forBiometric) {
        // Reads the same username keys that the token-saving methods write.
        return PreferenceStore.getString((forBiometric ? KEY_BIOMETRIC_USERNAME : KEY_DEVICE_USERNAME) + orgId);
    }

    /**
     * Checks the passcode. A wrong one uses up an attempt; after the last one the passcode and the
     * organization's device and biometric logins are removed.
     *
     * @return a {@link LoginResultCode} value
     */
    public static int tryPasscodeLogin(Context context, String orgId, String passcode) {
        // Passcode switched off, or no device token for the org, counts as disabled without using
        // up an attempt.
        if (!AccountSettingsUtil.isPasscodeEnabled() || getDeviceLoginToken(orgId) == null) {
            return LoginResultCode.SECONDARY_LOGIN_INCORRECT_PASSCODE_DISABLED.getValue();
        }
        if (AccountSettingsUtil.isPasscodeCorrect(passcode)) {
            // A correct passcode resets the count, so the next failure starts from three again.
            PreferenceStore.remove(KEY_PASSCODE_ATTEMPTS + orgId);
            return LoginResultCode.SUCCESS.getValue();
        }
        // With three allowed, the first wrong passcode stores 2 and the second stores 1. The third
        // reaches 0 and falls through to the wipe below.
        int remainingAttempts = getRemainingPasscodeAttempts(orgId) - 1;
        if (remainingAttempts > 0) {
            PreferenceStore.putString(KEY_PASSCODE_ATTEMPTS + orgId, String.valueOf(remainingAttempts));
            return LoginResultCode.SECONDARY_LOGIN_INCORRECT_PASSCODE.getValue();
        }
        AccountSettingsUtil.clearPasscode();
        clearDeviceLoginToken(orgId);
        clearBiometricLoginToken(orgId);
        return LoginResultCode.SECONDARY_LOGIN_INCORRECT_PASSCODE_DISABLED.getValue();
    }

    private static int getRemainingPasscodeAttempts(String orgId) {
        String attempts = PreferenceStore.getString(KEY_PASSCODE_ATTEMPTS + orgId);
        // No stored count means no failures yet, so the full three apply.
        return attempts == null ? MAX_PASSCODE_ATTEMPTS : Integer.parseInt(attempts);
    }

    /**
     * Saves the username of the last login and, when usernames are remembered, remembers it with
     * its organization.
     */
    public static void saveLastLoginUsername(String orgId, String username) {
        PreferenceStore.putString(KEY_LAST_LOGIN_USERNAME, username);
        PreferenceStore.putString(KEY_LAST_LOGIN_ORG, orgId);
        // The last-login pair is always saved. The remembered pair is saved only when the setting
        // is on, which defaults to true when never set.
        if (isRememberUsernameEnabled()) {
            PreferenceStore.putString(KEY_REMEMBERED_USERNAME, username);
            PreferenceStore.putString(KEY_REMEMBERED_ORG, orgId);
        }
    }

    public static String getLastLoginUsername() {
        return PreferenceStore.getString(KEY_LAST_LOGIN_USERNAME);
    }

    public static boolean isRememberUsernameEnabled() {
        return PreferenceStore.getBoolean(KEY_REMEMBER_USERNAME, true);
    }

    public static String getRememberedUsername() {
        return PreferenceStore.getString(KEY_REMEMBERED_USERNAME);
    }

    public static void clearRememberedUsername() {
        PreferenceStore.remove(KEY_REMEMBERED_USERNAME);
        PreferenceStore.remove(KEY_REMEMBERED_ORG);
    }

    /**
     * @return the display name of the organization remembered with the username, or null
     */
    public static String getRememberedOrgName() {
        String orgId = PreferenceStore.getString(KEY_REMEMBERED_ORG);
        // With no remembered org the result is null without a second lookup. Otherwise it is the
        // name last saved by saveOrgDisplayName.
        return orgId == null ? null : PreferenceStore.getString(KEY_ORG_DISPLAY_NAME + orgId);
    }

    public static void saveOrgDisplayName(String orgId, String displayName, boolean gsa) {
        PreferenceStore.putString(KEY_ORG_DISPLAY_NAME + orgId, displayName);
        PreferenceStore.putBoolean(KEY_ORG_GSA + orgId, gsa);
    }

    public static void saveLastAccountId(String accountId) {
        PreferenceStore.putString(KEY_LAST_ACCOUNT_ID, accountId);
    }

    public static void setShowUserOrgSecurityPoints(boolean showUserOrgSecurityPoints) {
        PreferenceStore.putBoolean(KEY_SHOW_USER_ORG_SECURITY_POINTS, showUserOrgSecurityPoints);
    }

    public static void addFavoriteOrg(Context context, String orgId) {
        // The whole set is read, changed and written back under the same key. Adding an id that is
        // already present leaves its contents as they were.
        Set<String> favorites = PreferenceStore.getStringSet(KEY_FAVORITE_ORGS);
        favorites.add(orgId);
        PreferenceStore.putStringSet(KEY_FAVORITE_ORGS, favorites);
    }

    public static Set<String> getFavoriteOrgIds() {
        return PreferenceStore.getStringSet(KEY_FAVORITE_ORGS);
    }

    public static void removeFavoriteOrg(String orgId) {
        Set<String> favorites = PreferenceStore.getStringSet(KEY_FAVORITE_ORGS);
        // Removing an absent id leaves the contents unchanged, but the set is still written back.
        favorites.remove(orgId);
        PreferenceStore.putStringSet(KEY_FAVORITE_ORGS, favorites);
    }
}
