/*
 * The two sign-in states WPAPIUserManager reports; there is no partial state.
 */
package epic.mychart.android.library.api.enums;

/**
 * Whether a user is signed in.
 */
public enum WPAPIAuthenticationStatus {
    NOT_AUTHENTICATED,
    FULLY_AUTHENTICATED
}
