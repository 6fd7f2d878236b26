/*
 * Reads the saved branding update date from the preference store. hasDate is true only when a
 * non-empty string is saved, and getDate returns the raw stored string.
 */
package epic.mychart.android.library.utilities;

/**
 * The branding update date, kept on the device in the server date format.
 */
public final class BrandingDateCache {

    private static final String KEY_DATE = "Branding_Update_Date";

    private BrandingDateCache() {
    }

    public static boolean hasDate() {
        return !OrgSelectionUtil.isNullOrEmpty(PreferenceStore.getString(KEY_DATE));
    }

    public static String getDate() {
        return PreferenceStore.getString(KEY_DATE);
    }
}
