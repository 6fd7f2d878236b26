/*
 * Assembles support-email text for the login screen and tints the host activity's status bar.
 * getEmailEpicBody joins _emailEpicContent with device details, the favorite-organization line
 * from getLabeledListOfFavoriteOrgs and app details, then URL-encodes the result. Both text
 * builders return an empty string when the fragment has no context.
 */
package com.brivitra.patientengagement.authentication.login.fragments

import com.brivitra.patientengagement.authentication.R
import com.brivitra.patientengagement.authentication.login.activities.PreloginActivity
import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin
import com.brivitra.patientengagement.core.model.ReportableIssue
import com.brivitra.patientengagement.core.model.getAppInfo
import com.brivitra.patientengagement.core.model.getDeviceInfo
import com.brivitra.patientengagement.core.session.IPETheme
import com.brivitra.patientengagement.core.utilities.LocaleUtil
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Builds the URL-encoded body of the support email.
 */
internal fun LoginFragment.getEmailEpicBody(): String {
    val context = context ?: return ""
    val issue = ReportableIssue()
    val encodedText = URLEncoder.encode(_emailEpicContent +
            "\n\n" +
            issue.getDeviceInfo(context) +
            "\n" +
            getLabeledListOfFavoriteOrgs() +
            "\n" +
            issue.getAppInfo(context),
            StandardCharsets.UTF_8.toString())
    // URLEncoder turns spaces into "+" and a literal plus into "%2B", so this replace changes only
    // spaces: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
    return encodedText.replace("+", "%20")
}

/**
 * Returns a labeled list of favorite organizations.
 */
internal fun LoginFragment.getLabeledListOfFavoriteOrgs(): String {
    val context = context ?: return ""
    val resources = LocaleUtil.getLocalizedResources(context)
    val favoritedOrgs = _loginModel.getFavoritedOrgs(context)
    return if (favoritedOrgs.isEmpty()) {
        resources.getString(R.string.wp_login_email_help_no_favorite_orgs)
    } else {
        resources.getString(R.string.wp_login_email_help_favorite_orgs_label,
                favoritedOrgs.joinToString(transform = { login ->
                    login.myChartBrandName + "(" + login.orgId + ")"
                }, separator = ", "))
    }
}

internal fun LoginFragment.setStatusBarColor(loginSettings: OrganizationLogin?) {
    (activity as? PreloginActivity)?.apply {
        if (loginSettings != null) {
            setStatusBarColor(loginSettings.loginTheme.getBrandedColor(
                    requireContext(),
                    IPETheme.BrandedColor.STATUS_BAR_TINT_COLOR))
        } else {
            setStatusBarColor(defaultTheme.getBrandedColor(
                    requireContext(),
                    IPETheme.BrandedColor.STATUS_BAR_TINT_COLOR))
        }
    }
}
