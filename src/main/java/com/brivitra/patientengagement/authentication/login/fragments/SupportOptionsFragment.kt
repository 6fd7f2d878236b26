/*
 * Builds URL-encoded issue text for support messages from a reportable issue's header and details,
 * each on its own line, or an empty string when the fragment has no context.
 */
package com.brivitra.patientengagement.authentication.login.fragments

import com.brivitra.patientengagement.core.model.ReportableIssue
import com.brivitra.patientengagement.core.model.getIssueDetails
import com.brivitra.patientengagement.core.model.getIssueHeader
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Returns the mnemonic Issue Information.
 */
internal fun SupportOptionsFragment.issueInfoMnemonic(localize: Boolean = false): String {
    val context = context
    var encodedText = ""
    if (context != null) {
        // Reuses the fragment's reportableIssue when it is set, and otherwise builds one from the
        // organization's phonebook entry, which may be null. Unlike the email body, spaces stay
        // encoded as "+".
        val reportableIssue = this.reportableIssue ?: ReportableIssue(context, organization?.phonebookEntry)
        encodedText = URLEncoder.encode("\n" + reportableIssue.getIssueHeader(context, localize) + "\n" +
                reportableIssue.getIssueDetails(context, localize) + "\n",
                StandardCharsets.UTF_8.toString())
    }
    return encodedText
}
