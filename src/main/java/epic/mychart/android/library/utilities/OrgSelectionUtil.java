/*
 * Null-aware string checks: emptiness where null counts as empty, and equality where two nulls
 * match.
 */
package epic.mychart.android.library.utilities;

/**
 * String checks used when choosing an organization.
 */
public final class OrgSelectionUtil {

    private OrgSelectionUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean areEqual(String first, String second) {
        // Case-sensitive; null equals only null.
        return first == null ? second == null : first.equals(second);
    }
}
