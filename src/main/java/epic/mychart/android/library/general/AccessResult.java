/*
 * The four outcomes AccessChecker.checkAccess can return for a deep link.
 */
package epic.mychart.android.library.general;

/**
 * Whether the user may open a deep link.
 */
public enum AccessResult {
    ACCESS_ALLOWED,
    NOT_AUTHENTICATED,
    MISSING_SECURITY,
    UNSUPPORTED
}
