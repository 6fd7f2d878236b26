/*
 * Stores a device passcode as a salted SHA-256 hash, together with the username, in a private
 * preferences file, and checks later entries against it. Saving runs on an AsyncTask and reports
 * success to a listener on the main thread; checks and clearing run on the caller's thread. Every
 * method reaches the file through an application context held in a static field, and does nothing
 * or answers false while that field is null.
 */
package epic.mychart.android.library.accountsettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import epic.mychart.android.library.customobjects.MyChartManager;

/**
 * Keeps the passcode that signs the user in on this device.
 */
public final class AccountSettingsUtil {

    private static final String PREFS_NAME = "AccountSettings";
    private static final String KEY_PASSCODE_USERNAME = "PasscodeUsername";
    private static final String KEY_PASSCODE_SALT = "PasscodeSalt";
    private static final String KEY_PASSCODE_HASH = "PasscodeHash";

    /**
     * Receives true only when every value was written and commit succeeded.
     */
    public interface OnPasscodeSavedListener {
        void onPasscodeSaved(boolean saved);
    }

    private AccountSettingsUtil() {
    }

    public static AsyncTask<Void, Void, Boolean> savePasscodeAsync(String username, String passcode,
                                                                OnPasscodeSavedListener listener) {
        // By default, execute() runs AsyncTasks one at a time on a shared background thread.
        return new SavePasscodeTask(username, passcode, listener).execute();
    }

    public static boolean isPasscodeEnabled() {
        SharedPreferences prefs = getPreferences();
        // A stored hash is what marks a passcode as set; the salt and username are not checked.
        return prefs != null && prefs.contains(KEY_PASSCODE_HASH);
    }

    public static boolean isPasscodeCorrect(String passcode) {
        SharedPreferences prefs = getPreferences();
        if (prefs == null || !prefs.contains(KEY_PASSCODE_HASH)) {
            return false;
        }
        try {
            // The salt is decoded with the same NO_WRAP flag it was encoded with, then hashed
            // together with the attempt, and the result is compared as Base64 text.
            byte[] salt = Base64.decode(prefs.getString(KEY_PASSCODE_SALT, ""), Base64.NO_WRAP);
            return hash(salt, passcode).equals(prefs.getString(KEY_PASSCODE_HASH, null));
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    public static void clearPasscode() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            // Clearing removes every key in the file, so the username goes along with the
            // passcode.
            prefs.edit().clear().apply();
        }
    }

    private static SharedPreferences getPreferences() {
        Context context = MyChartManager.applicationContext;
        // MODE_PRIVATE keeps the file readable only by this app.
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String hash(byte[] salt, String passcode) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The salt is fed in before the passcode, so the same passcode saved twice gives two
        // different hashes.
        digest.update(salt);
        return Base64.encodeToString(digest.digest(passcode.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static final class SavePasscodeTask extends AsyncTask<Void, Void, Boolean> {
        private final String username;
        private final String passcode;
        private final OnPasscodeSavedListener listener;

        SavePasscodeTask(String username, String passcode, OnPasscodeSavedListener listener) {
            this.username = username;
            this.passcode = passcode;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            SharedPreferences prefs = getPreferences();
            if (prefs == null) {
                return false;
            }
            // Every save draws a new 16-byte random salt, so saving again replaces the old salt
            // and hash together.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            try {
                return prefs.edit()
                        .putString(KEY_PASSCODE_USERNAME, username)
                        .putString(KEY_PASSCODE_SALT, Base64.encodeToString(salt, Base64.NO_WRAP))
                        .putString(KEY_PASSCODE_HASH, hash(salt, passcode))
                        .commit();
            } catch (NoSuchAlgorithmException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            if (listener != null) {
                // onPostExecute runs on the main thread.
                listener.onPasscodeSaved(saved);
            }
        }
    }
}
