/*
 * Turns login outcomes into numeric result codes and the error text shown to the user. Each
 * constant holds an Int value plus an optional title or message string resource, or a lambda that
 * builds the text from the Context, the OrganizationLogin and an optional Intent. getErrorMessage
 * and getErrorTitle try the fixed resource first and the lambda second, and return null when a
 * constant has neither. The companion maps raw ints and server LoginStatus values back to
 * constants. Several lambdas borrow GENERIC_ERROR's message when they have nothing more specific
 * to say.
 */
package com.brivitra.patientengagement.authentication.login.utilities

import android.content.Context
import android.content.Intent
import com.brivitra.patientengagement.authentication.R
import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus
import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin

/**
 * Values need not be contiguous: 9 is skipped, and the codes jump to 7007 and 10000–10004. fromInt
 * returns the first constant whose value matches, so a duplicate value would always resolve to the
 * constant declared earlier. Pass at most one of errorMessageKey or errorMessageProvider, because
 * a key always shadows the provider.
 */
internal enum class LoginResultCode(
    val value: Int,
    private val errorTitleKey: Int? = null,
    private val errorMessageKey: Int? = null,
    private val errorMessageProvider: IErrorStringProvider? = null,
    private val errorTitleProvider: IErrorStringProvider? = null
) {
    /**
     * Returned by fromInt for any value that no constant carries. Both getters return null for it,
     * because it has no strings.
     */
    UNKNOWN(-1),
    SUCCESS(1),
    EXPIRED_TEST_LIBRARY(
        2,
        errorMessageKey = R.string.wp_login_failed_test_library_expired
    ),
    /**
     * GENERIC_ERROR is reached inside the lambda, which runs only at call time, after every
     * constant exists. Passing GENERIC_ERROR's message directly as a constructor argument would
     * read a constant that is not yet initialised, since it is declared further down. The !!
     * cannot fail, because GENERIC_ERROR always resolves through its resource key.
     */
    WEBSERVICE_ERROR(
        3,
        errorMessageProvider = { context, organizationLogin, intent ->
            GENERIC_ERROR.getErrorMessage(context, organizationLogin, intent)!!
        }
    ),
    GENERIC_ERROR(
        4,
        errorMessageKey = R.string.wp_login_failed_general
    ),
    MAX_ATTEMPTS_EXCEEDED(
        5,
        errorMessageKey = R.string.wp_login_failed_maximum_attampts_exceeded_error
    ),
    /**
     * The string resource takes two format arguments, filled from the login's username and
     * password labels for the given Context.
     */
    MAX_PASSWORD_RESET_TRIES_REACHED(
        6,
        errorMessageProvider = { context, organizationLogin, _ ->
            context.resources.getString(
                R.string.wp_login_failed_wrong_password_cannotresetpassword,
                organizationLogin.getUsernameText(context),
                organizationLogin.getPasswordText(context)
            )
        }
    ),
    READ_ONLY_SERVER(
        7,
        errorMessageKey = R.string.wp_login_failed_readonly
    ),
    /**
     * Its single format argument comes straight from the phonebook entry's passwordText, not from
     * getPasswordText(context).
     */
    PASSWORD_EXPIRED(
        8,
        errorMessageProvider = { context, organizationLogin, _ ->
            context.resources.getString(
                R.string.wp_login_failed_password_expired,
                organizationLogin.phonebookEntry.passwordText
            )
        }
    ),
    TERMS_AND_CONDITION_FAILED(
        10,
        errorMessageKey = R.string.wp_login_failed_termsconditions
    ),
    TWO_FACTOR_FAILED(
        11,
        errorMessageProvider = { context, organizationLogin, intent ->
            GENERIC_ERROR.getErrorMessage(context, organizationLogin, intent)!!
        }
    ),
    PASSWORD_EXPIRED_FAILED(
        12,
        errorMessageProvider = { context, organizationLogin, intent ->
            GENERIC_ERROR.getErrorMessage(context, organizationLogin, intent)!!
        }
    ),
    USERNAME_PASSWORD_FAILED(
        13,
        errorMessageProvider = { context, organizationLogin, _ ->
            context.resources.getString(
                R.string.wp_login_failed_username_password,
                organizationLogin.getUsernameText(context),
                organizationLogin.getPasswordText(context)
            )

        }
    ),
    LOGIN_INACTIVE(
        14,
        errorMessageKey = R.string.wp_login_failed_login_inactive
    ),
    LOGIN_DELETED(
        15,
        errorMessageKey = R.string.wp_login_failed_login_deleted_error
    ),
    LOGIN_EXPIRED(
        16,
        errorMessageKey = R.string.wp_login_failed_login_expired_error
    ),
    LOGIN_SERVER_ERROR(
        17,
        errorMessageKey = R.string.wp_generic_failed_servererror
    ),
    PROXY_ONLY(
        18,
        errorMessageKey = R.string.wp_login_failed_proxy_account_only_error
    ),
    /**
     * One of only two constants that yield a title, NETWORK_NOT_AVAILABLE being the other. The
     * message is formatted with the organisation's brand name from its phonebook entry.
     */
    APP_VERSION_TOO_LOW(
        19,
        errorTitleKey = R.string.wp_login_failed_phonebook_min_version_title,
        errorMessageProvider = { context, organizationLogin, _ ->
            context.resources.getString(
                R.string.wp_login_failed_customer_min_version_error,
                organizationLogin.phonebookEntry.myChartBrandName
            )
        }
    ),
    /**
     * The message depends on how the last attempt was made. Biometric and Passcode attempts get
     * their own fixed strings, and any other attempt type gets the generic message.
     */
    SECONDARY_LOGIN_INVALID_AUTH_TOKEN(
        20,
        errorMessageProvider = { context, organizationLogin, intent ->
            when (organizationLogin.lastAttemptType) {
                OrganizationLogin.LoginAttemptType.Biometric -> {
                    context.resources.getString(R.string.wp_login_failed_biometric_error)
                }

                OrganizationLogin.LoginAttemptType.Passcode -> {
                    context.resources.getString(R.string.wp_login_failed_passcode_login_error)
                }

                else -> {
                    GENERIC_ERROR.getErrorMessage(context, organizationLogin, intent)!!
                }
            }
        }
    ),
    /**
     * Works like SECONDARY_LOGIN_INVALID_AUTH_TOKEN, but the biometric and passcode strings also
     * take the username and password labels as format arguments.
     */
    SECONDARY_LOGIN_PASSWORD_CHANGED(
        21,
        errorMessageProvider = { context, organizationLogin, intent ->
            when (organizationLogin.lastAttemptType) {
                OrganizationLogin.LoginAttemptType.Biometric -> {
                    context.resources.getString(
                        R.string.wp_login_failed_password_changed_biometric,
                        organizationLogin.getUsernameText(context),
                        organizationLogin.getPasswordText(context)
                    )
                }

                OrganizationLogin.LoginAttemptType.Passcode -> {
                    context.resources.getString(
                        R.string.wp_login_failed_password_changed_passcode,
                        organizationLogin.getUsernameText(context),
                        organizationLogin.getPasswordText(context)
                    )
                }

                else -> {
                    GENERIC_ERROR.getErrorMessage(context, organizationLogin, intent)!!
                }
            }
        }
    ),
    MAX_PASSWORD_EXCEEDED_CAN_RESET(
        22,
        errorMessageProvider = { context, organizationLogin, _ ->
            context.resources.getString(
                R.string.wp_login_max_attempts_exceeded_can_reset_password,
                organizationLogin.getPasswordText(context)
            )
        }
    ),
    MAX_PASSWORD_EXCEEDED_CAN_NOT_RESET(
        23,
        errorMessageProvider = { context, organizationLogin, _ ->
            context.resources.getString(
                R.string.wp_login_max_attempts_exceeded_cannot_reset_password,
                organizationLogin.getPasswordText(context)
            )
        }
    ),
    NETWORK_NOT_AVAILABLE(
        24,
        errorTitleKey = R.string.wp_login_no_network_title,
        errorMessageProvider = { context, _, _, ->
            context.resources.getString(R.string.wp_login_no_network)
        }
    ),
    /**
     * Both getters return null here, so callers must treat null as "show nothing" rather than as a
     * missing string.
     */
    USER_CANCELED(
        25,
        // we have no errors to show in this case
    ),
    SERVER_OVERLOAD(
        26,
        errorMessageProvider = { context, _, _, ->
            context.resources.getString(R.string.wp_login_failed_server_overload)
        }
    ),
    MUST_USE_PASSWORD(
        7007,
        errorMessageProvider = { context, organizationLogin, _, ->
            context.resources.getString(
                R.string.wp_login_failed_secondary_login_password_expired,
                organizationLogin.getUsernameText(context),
                organizationLogin.getPasswordText(context)
            )
        }
    ),
    /**
     * The remaining-attempt count comes from an Int extra under RemainingPasscodeAttemptsKey. For
     * example, an extra of 2 picks the plural form for 2, with "2" as its format argument. A
     * missing extra reads as 0, and that case, like a null Intent, falls back to the generic
     * message.
     */
    SECONDARY_LOGIN_INCORRECT_PASSCODE(
        10000,
        errorMessageProvider = { context, organizationLogin, intent, ->
            intent?.let {
                val remainingAttempts = intent.getIntExtra(RemainingPasscodeAttemptsKey, 0)
                if (remainingAttempts > 0) {
                    context.resources.getQuantityString(
                        R.plurals.wp_login_wrong_passcode_attempts,
                        remainingAttempts,
                        remainingAttempts.toString()
                    )
                } else {
                    // no remaining attempts were passed in, fall back to the generic error
                    GENERIC_ERROR.getErrorMessage(context, organizationLogin, intent)!!
                }
            } ?: run {
                return@run GENERIC_ERROR.getErrorMessage(context, organizationLogin, intent)!!
            }

        }
    ),
    SECONDARY_LOGIN_INCORRECT_PASSCODE_DISABLED(
        10001,
        errorMessageKey = R.string.wp_login_alert_passcode_wrong_no_more_tries
    ),
    SECONDARY_LOGIN_INCORRECT_BIOMETRIC_DISABLED(
        10002
        // we have no errors to show in this case
    ),
    TERMS_AND_CONDITION_LOAD_FAILED(
        10003,
        errorMessageKey = R.string.wp_terms_conditions_could_not_load
    ),
    TERMS_AND_CONDITION_DECLINED(
        10004
        // we have no errors to show in this case
    );

    /**
     * getString never returns null, so the provider is consulted only when errorMessageKey is
     * absent. The result is null only for constants that have neither, such as SUCCESS or
     * TERMS_AND_CONDITION_DECLINED.
     */
    fun getErrorMessage(context: Context, organizationLogin: OrganizationLogin, intent: Intent?) : String? {
        var errorMessage: String? = null
        if (errorMessageKey != null) {
            errorMessage = context.resources.getString(errorMessageKey)
        }
        if (errorMessage == null && errorMessageProvider != null) {
            errorMessage = errorMessageProvider.getErrorString(context, organizationLogin, intent)
        }
        return errorMessage
    }

    /**
     * Uses the same key-then-provider order as getErrorMessage. Only APP_VERSION_TOO_LOW and
     * NETWORK_NOT_AVAILABLE set a title key, so every other constant returns null here.
     */
    fun getErrorTitle(context: Context, organizationLogin: OrganizationLogin, intent: Intent?) : String? {
        var errorTitle: String? = null
        if (errorTitleKey != null) {
            errorTitle = context.resources.getString(errorTitleKey)
        }
        if (errorTitle == null && errorTitleProvider != null) {
            errorTitle = errorTitleProvider.getErrorString(context, organizationLogin, intent)
        }
        return errorTitle
    }

    companion object {
        /**
         * Whoever builds the Intent for SECONDARY_LOGIN_INCORRECT_PASSCODE must store the
         * remaining attempts as an Int under this key. Any other type or a missing key reads as 0.
         */
        const val RemainingPasscodeAttemptsKey = "RemainingPasscodeAttemptsKey"

        @JvmStatic
        fun fromInt(value: Int): LoginResultCode {
            // Scans every constant in declaration order on each call. For example, fromInt(9)
            // finds no match and yields UNKNOWN, while fromInt(7007) yields MUST_USE_PASSWORD.
            return values().firstOrNull { it.value == value } ?: LoginResultCode.UNKNOWN
        }

        @JvmStatic
        fun getCodeForStatus(status: LoginStatus?) : LoginResultCode {
            // status may be null. Null and every status not listed below reach the else branch and
            // become GENERIC_ERROR.
            return when (status) {
                LoginStatus.Success -> {
                    SUCCESS
                }

                LoginStatus.Failed -> {
                    USERNAME_PASSWORD_FAILED
                }

                LoginStatus.PasswordExpired -> {
                    PASSWORD_EXPIRED
                }

                LoginStatus.LoginInactive -> {
                    LOGIN_INACTIVE
                }

                LoginStatus.LoginDeleted -> {
                    LOGIN_DELETED
                }

                LoginStatus.LoginExpired -> {
                    LOGIN_EXPIRED
                }

                // Ten distinct statuses, covering redirects, remote authorisation and pointer
                // mismatches, all collapse into LOGIN_SERVER_ERROR, so the user sees one
                // server-error message for all of them.
                LoginStatus.UnauthorizedWebsite,
                LoginStatus.NonHomeAccess,
                LoginStatus.ReHomeOrMergeInProgress,
                LoginStatus.RemotelyAuthorized,
                LoginStatus.RemoteAuthorizationFailed,
                LoginStatus.RemoteProxyLogin,
                LoginStatus.RemoteProxySelfLogin,
                LoginStatus.PointerMisMatch,
                LoginStatus.RedirectToHome,
                LoginStatus.LoginServerError -> {
                    LOGIN_SERVER_ERROR
                }

                LoginStatus.ProxyOnly -> {
                    PROXY_ONLY
                }

                LoginStatus.MaxAttemptsExceeded -> {
                    MAX_ATTEMPTS_EXCEEDED
                }

                LoginStatus.AppVersionTooLow -> {
                    APP_VERSION_TOO_LOW
                }

                // Four secondary-login failures share one code. Their text then depends only on
                // lastAttemptType, not on which of the four statuses occurred.
                LoginStatus.SecondaryLoginUnknownError,
                LoginStatus.SecondaryLoginInvalidAuthToken,
                LoginStatus.SecondaryLoginDeviceInActive,
                LoginStatus.SecondaryLoginDeviceNotFound -> {
                    SECONDARY_LOGIN_INVALID_AUTH_TOKEN
                }


                LoginStatus.SecondaryLoginPasswordChanged -> {
                    SECONDARY_LOGIN_PASSWORD_CHANGED
                }

                else -> GENERIC_ERROR
            }
        }
    }
}
