/*
 * Reports the language for app text straight from the platform settings: the context's resources
 * unchanged and the process's default Locale, with no app-level override applied.
 */
package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * The language the app shows its text in.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    /**
     * @return the resources in the app's language
     */
    @NonNull
    public static Resources getLocalizedResources(@NonNull Context context) {
        return context.getResources();
    }

    @NonNull
    public static Locale getLanguageLocale() {
        return Locale.getDefault();
    }
}
