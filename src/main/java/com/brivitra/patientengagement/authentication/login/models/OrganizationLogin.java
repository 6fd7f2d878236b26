/*
 * Ties one phonebook entry to the login theme built from it, and tracks which kind of login was
 * last attempted. LoginFragment builds one once an organization's theme loads. It then uses it for
 * the field hints and the login URL and org id, and passes it to LoginResultCode to word errors.
 */
package com.brivitra.patientengagement.authentication.login.models;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.prelogin.WebServer;

/**
 * The organization a login is attempted at: its phonebook entry, its login branding and how the
 * user last tried to log in.
 */
public class OrganizationLogin {

    /**
     * The ways a user can log in.
     */
    public enum LoginAttemptType {
        Password,
        Passcode,
        Biometric
    }

    @NonNull
    private final WebServer phonebookEntry;
    @NonNull
    private final LoginTheme loginTheme;
    /**
     * Starts as Password for every new instance.
     */
    @NonNull
    private LoginAttemptType lastAttemptType = LoginAttemptType.Password;

    public OrganizationLogin(@NonNull Context context, @NonNull WebServer phonebookEntry) {
        this.phonebookEntry = phonebookEntry;
        // The theme is built once, here, from the entry, and the same object is returned each time
        // afterwards.
        this.loginTheme = new LoginTheme(context, phonebookEntry);
    }

    @NonNull
    public WebServer getPhonebookEntry() {
        return phonebookEntry;
    }

    @NonNull
    public LoginTheme getLoginTheme() {
        return loginTheme;
    }

    @NonNull
    public LoginAttemptType getLastAttemptType() {
        return lastAttemptType;
    }

    /**
     * @return what the organization calls the username, e.g. "username"
     */
    public String getUsernameText(Context context) {
        // Falls back to the default text when the entry's text is null or empty. For example, an
        // entry with "" gets the default string, while an entry with "MRN" keeps "MRN".
        String text = phonebookEntry.getUsernameText();
        return StringUtils.isNullOrEmpty(text) ? context.getString(R.string.wp_login_default_username_text) : text;
    }

    /**
     * @return what the organization calls the password, or "password"
     */
    public String getPasswordText(Context context) {
        String text = phonebookEntry.getPasswordText();
        return StringUtils.isNullOrEmpty(text) ? context.getString(R.string.wp_login_default_password_text) : text;
    }
}
