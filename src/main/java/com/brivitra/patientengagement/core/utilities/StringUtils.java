/*
 * Static string checks that accept null; two nulls count as equal.
 */
package com.brivitra.patientengagement.core.utilities;

import androidx.annotation.Nullable;

/**
 * String checks that treat null like an empty string.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(@Nullable String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrWhiteSpace(@Nullable String value) {
        // String.trim removes only chars up to U+0020, so a value made only of non-breaking spaces
        // does not count as blank.
        return value == null || value.trim().isEmpty();
    }

    public static boolean areEqual(@Nullable String first, @Nullable String second) {
        return first == null ? second == null : first.equals(second);
    }
}
