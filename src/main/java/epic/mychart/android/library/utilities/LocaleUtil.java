/*
 * getLocaleString walks the sources in order and returns the first non-empty tag. getCurrentLocale
 * turns that tag into a Locale and falls back to the device default on an empty string.
 * getLocaleHeader derives its value from that locale. applyServerLocale keeps a tag the server
 * supports in a static field and pushes the resulting locale into the given Resources.
 */
package epic.mychart.android.library.utilities;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.prelogin.WebServer;

/**
 * The locale the app shows: the one the user chose in the preferences, else the signed-in user's,
 * else the one applied from the server, else the device's.
 */
public final class LocaleUtil {

    private static final String KEY_LOCALE_OVERRIDE = "Preference_Locale_Override";

    /**
     * Empty until applyServerLocale picks a language; while it is empty, the device locale
     * applies.
     */
    private static String sServerLocaleString = "";

    private LocaleUtil() {
    }

    public static boolean isLocaleOverridden() {
        return !OrgSelectionUtil.isNullOrEmpty(PreferenceStore.getString(KEY_LOCALE_OVERRIDE));
    }

    /**
     * @return the language tag of the locale in use, or an empty string when the device's is used
     */
    public static String getLocaleString() {
        if (isLocaleOverridden()) {
            return PreferenceStore.getString(KEY_LOCALE_OVERRIDE);
        }
        AuthenticateResponse response = FeatureAccess.getAuthenticateResponse();
        if (response != null && !OrgSelectionUtil.isNullOrEmpty(response.getLocaleString())) {
            return response.getLocaleString();
        }
        return sServerLocaleString;
    }

    public static boolean usesDeviceLocale() {
        return getLocaleString().isEmpty();
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public static Locale getCurrentLocale() {
        String localeString = getLocaleString();
        // Underscores become hyphens because forLanguageTag reads only BCP 47 tags. "en_US"
        // becomes "en-US", giving language en and country US.
        return localeString.isEmpty() ? getDefaultLocale() : Locale.forLanguageTag(localeString.replace('_', '-'));
    }

    /**
     * @return the value of an Accept-Language header, such as "en-GB", or "en" without the region
     */
    public static String getLocaleHeader(boolean includeRegion) {
        Locale locale = getCurrentLocale();
        // For a tag such as "fr" the country is empty, so only "fr" is returned even when a region
        // is asked for.
        if (includeRegion && !locale.getCountry().isEmpty()) {
            return locale.getLanguage() + "-" + locale.getCountry();
        }
        return locale.getLanguage();
    }

    /**
     * Picks the current locale when the server supports its language, else the server's first
     * language, and applies it to the resources.
     */
    public static void applyServerLocale(WebServer server, Resources resources) {
        Locale current = getCurrentLocale();
        String chosen = null;
        // The first supported language is kept as a fallback, and the loop stops at the first
        // whose language part matches the current locale's, ignoring region. With current "es-MX"
        // and supported ["en_US", "es_ES"], "en_US" is kept first and "es_ES" then replaces it.
        for (String language : server.getSupportedLanguages()) {
            Locale supported = Locale.forLanguageTag(language.replace('_', '-'));
            if (supported.getLanguage().equals(current.getLanguage())) {
                chosen = language;
                break;
            }
            if (chosen == null) {
                chosen = language;
            }
        }
        // An empty supported list leaves the saved server locale and the resources unchanged.
        if (chosen == null) {
            return;
        }
        sServerLocaleString = chosen;
        Configuration configuration = new Configuration(resources.getConfiguration());
        // The current locale is read again after the choice is stored, so a preference override or
        // the user's own locale still wins over the server's language.
        configuration.setLocale(getCurrentLocale());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
