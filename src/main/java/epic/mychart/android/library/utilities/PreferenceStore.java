/*
 * Static wrappers over one private SharedPreferences file, opened through
 * MyChartManager.applicationContext on every call rather than held in a field. Writes use apply,
 * and reads of sets and keys hand back copies, so callers can change what they get without
 * touching stored data.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import epic.mychart.android.library.customobjects.MyChartManager;

/**
 * The app's preferences, kept on the device.
 */
public final class PreferenceStore {

    private static final String PREFS_NAME = "AppPreferences";

    private PreferenceStore() {
    }

    /**
     * Fails if applicationContext has not been set yet, so no method here may run before it is.
     */
    private static SharedPreferences getPreferences() {
        return MyChartManager.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting a failure.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static Set<String> getStringSet(String key) {
        // Copied because the set SharedPreferences returns must not be modified; a missing key
        // gives an empty set.
        return new HashSet<>(getPreferences().getStringSet(key, new HashSet<>()));
    }

    public static void putStringSet(String key, Set<String> values) {
        getPreferences().edit().putStringSet(key, values).apply();
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    static Set<String> getKeys() {
        return new HashSet<>(getPreferences().getAll().keySet());
    }
}
