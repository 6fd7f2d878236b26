/*
 * One interface with a single method that builds a login error's text from the context, the
 * organization attempted and an optional intent.
 */
package com.brivitra.patientengagement.authentication.login.utilities;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;

/**
 * Builds the text of a login error for the organization the user tried to log in to.
 */
public interface IErrorStringProvider {
    String getErrorString(@NonNull Context context, @NonNull OrganizationLogin organizationLogin, @Nullable Intent intent);
}
