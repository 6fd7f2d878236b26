/*
 * Builds the text of a support report. ReportableIssue records when it was created and, when
 * given, the organization from a phonebook entry; extension functions turn that into a header and
 * into device and app detail lines. Each text comes either from the user's localized resources or
 * from resources fixed to Locale.ROOT.
 */
package com.brivitra.patientengagement.core.model

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.brivitra.patientengagement.core.R
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI
import com.brivitra.patientengagement.core.utilities.LocaleUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A problem the user reports to support, with the organization it happened at.
 */
class ReportableIssue() {
    /**
     * Set once when the object is built, so the report shows when it was created, not when it was
     * sent.
     */
    val reportedAt: Date = Date()
    var organizationName: String? = null
        private set
    var organizationId: String? = null
        private set

    constructor(context: Context, phonebookEntry: IAuthenticationComponentAPI.IPhonebookEntry?) : this() {
        // A null entry leaves both organization fields null, which drops the organization line
        // from the header.
        organizationName = phonebookEntry?.organizationName
        organizationId = phonebookEntry?.orgId
    }
}

fun ReportableIssue.getDeviceInfo(context: Context): String =
    deviceInfo(LocaleUtil.getLocalizedResources(context))

fun ReportableIssue.getAppInfo(context: Context): String =
    appInfo(context, LocaleUtil.getLocalizedResources(context))

fun ReportableIssue.getIssueHeader(context: Context, localize: Boolean): String {
    val resources = issueResources(context, localize)
    // Locale.US keeps the digits and layout fixed in every language; the time uses the device's
    // default time zone, written as an offset such as +0100.
    val reported = resources.getString(R.string.wp_core_issue_reported,
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(reportedAt))
    if (organizationName == null && organizationId == null) {
        return reported
    }
    // When only one field is known, the other is filled with an empty string; the organization
    // line comes first, then the reported line.
    return resources.getString(R.string.wp_core_issue_organization, organizationName ?: "", organizationId ?: "") +
            "\n" + reported
}

fun ReportableIssue.getIssueDetails(context: Context, localize: Boolean): String {
    val resources = issueResources(context, localize)
    return deviceInfo(resources) + "\n" + appInfo(context, resources)
}

private fun issueResources(context: Context, localize: Boolean): Resources {
    if (localize) {
        return LocaleUtil.getLocalizedResources(context)
    }
    // Copies the configuration so the context's own locale stays unchanged, then sets Locale.ROOT
    // so the text does not follow the user's language.
    val configuration = Configuration(context.resources.configuration)
    configuration.setLocale(Locale.ROOT)
    return context.createConfigurationContext(configuration).resources
}

private fun deviceInfo(resources: Resources): String =
    resources.getString(R.string.wp_core_issue_device, Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE)

private fun appInfo(context: Context, resources: Resources): String {
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
    return resources.getString(R.string.wp_core_issue_app, appName, packageInfo.versionName ?: "")
}
