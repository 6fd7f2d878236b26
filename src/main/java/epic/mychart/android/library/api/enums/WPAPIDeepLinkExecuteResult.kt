package epic.mychart.android.library.api.enums

import android.content.Context

import epic.mychart.android.library.R
import epic.mychart.android.library.springboard.BaseFeatureType

/**
 * The result of attempting to process a deep link url
 */
enum class WPAPIDeepLinkExecuteResult {
    /**
     * The deep link was successfully executed
     */
    ExecuteSuccess,

    /**
     * Failed to launch the deep link for an unknown reason
     */
    ExecuteFailedUnknown,

    /**
     * The requested deep link is not supported
     */
    ExecuteFailedUnsupported,

    /**
     * The patient has not logged in to or activated this APK
     */
    ExecuteFailedNoSecurity,

    /**
     * The requested deep link was recognized but the data in it was invalid
     */
    ExecuteFailedBadUrl,

    /**
     * The requested deep link was not for the currently logged in patient
     */
    ExecuteFailedPatientNotCurrent,

    /**
     * The requested deep link was for another logged-in patient, but there was no matching selected organization
     * in a multi-org environment
     */
    ExecuteFailedPatientNotFound,

    /**
     * The requested deep link was for a different organization than the current one
     */
    ExecuteFailedMismatchedOrganization,

    /**
     * The requested deep link was recognized but could not be executed
     */
    ExecuteFailedUnableToExecute,

    /**
     * The deep link is related to Hyperspace2Go which is not supported in the APK
     */
    ExecuteFailedH2GUnsupported,

    /**
     * There are no active users - patient has logged out
     */
    ExecuteFailedLogout,

    /**
     * The patient was logged out, so the deep link is waiting for the patient to log back in
     */
    ExecutePendingLogin,

    /**
     * The deep link is waiting on resource retrieval.
     */
    ExecutePendingRetrievingData,

    /**
     * The deep link refers to an external link that is unsupported
     */
    ExecuteFailedExternalLinkUnsupported,

    /**
     * The deep link is related to a push notification that has an invalid notification format.
     */
    ExecuteFailedInvalidPushNotificationFormat;

    /**
     * Gets an error message for this [WPAPIDeepLinkExecuteResult] if applicable.
     * @param context An application context
     */
    fun getErrorMessage(context: Context): String = when (this) {
        // Unknown, unsupported and unable-to-execute results all show the same not-supported
        // message.
        ExecuteFailedUnknown, ExecuteFailedUnsupported, ExecuteFailedUnableToExecute -> {
            context.getString(R.string.wp_deeplink_notsupported)
        }
        // Only the four results handled above have a message. Every other result, including
        // success and both pending states, returns an empty string.
        ExecuteFailedNoSecurity -> context.getString(R.string.wp_deeplink_nosecurity)
        else -> ""
    }

    companion object {
        /**
         * Gets the [WPAPIDeepLinkExecuteResult] for the given [BaseFeatureType].
         * @param type The feature type to get the result for
         * @return The failure [WPAPIDeepLinkExecuteResult] for the given [BaseFeatureType], or null if none of the
         * failure checks apply
         */
        @JvmStatic
        fun getResult(type: BaseFeatureType?): WPAPIDeepLinkExecuteResult? = when {
            // Checks run in order and the first match wins. The null case comes first, so the
            // later checks can call methods on type directly through the smart cast.
            type == null -> ExecuteFailedUnknown
            type == BaseFeatureType.UNSUPPORTED -> ExecuteFailedUnsupported
            // LOGOUT is tested before the security check, so a logout type reports
            // ExecuteFailedLogout even when security is not enabled for it.
            type == BaseFeatureType.LOGOUT -> ExecuteFailedLogout
            // Security is tested before server and feature support, so a type that fails several
            // checks reports ExecuteFailedNoSecurity.
            !type.isSecurityEnabled() -> ExecuteFailedNoSecurity
            !type.isServerSupported() -> ExecuteFailedUnsupported
            !type.isFeatureEnabled() -> ExecuteFailedUnsupported
            else -> null
        }
    }
}
