/*
 * Converts a drawable resource into a BitmapDrawable. A drawable that is already bitmap-backed is
 * returned as it is. Any other kind, such as a vector or a shape, is drawn into a new ARGB_8888
 * bitmap at its intrinsic size.
 */
package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * View and drawable helpers.
 */
public final class UiUtil {

    private UiUtil() {
    }

    /**
     * @return the drawable resource as a bitmap drawable, drawing it into a bitmap when it is not one
     */
    @Nullable
    public static BitmapDrawable getBitmapDrawable(@NonNull Context context, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A missing resource gives null, and a bitmap-backed drawable is returned without copying.
        if (drawable == null || drawable instanceof BitmapDrawable) {
            return (BitmapDrawable) drawable;
        }
        // Drawables with no intrinsic size, such as colors, report -1; clamping to 1 keeps
        // createBitmap from failing and gives a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the bitmap before drawing, or the drawable paints into its previous
        // bounds, which may be empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
