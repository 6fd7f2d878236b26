/*
 * Chooses black or white text for a background color by comparing the color's luminance with the
 * midpoint.
 */
package com.brivitra.patientengagement.core.utilities.color;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

/**
 * Color helpers.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * @return black or white, whichever reads better on the given color
     */
    @ColorInt
    public static int getContrastColor(@NonNull Context context, @ColorInt int color) {
        // Luminance runs from 0 to 1: pure yellow (about 0.93) gets black, pure blue (about 0.07)
        // gets white, and exactly 0.5 gets white.
        return ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE;
    }
}
