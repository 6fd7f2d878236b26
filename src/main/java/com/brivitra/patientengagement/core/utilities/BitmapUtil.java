/*
 * Two-step image decoding that avoids loading large images at full size. decode first reads only
 * the dimensions. If the requested size allows halving at least once, it returns the raw bytes
 * wrapped for resampling; otherwise it returns the full bitmap. resample then decodes those bytes
 * with a power-of-two sample size from getSampleSize. DecodedBitmap carries exactly one of a
 * bitmap or the bytes, as its two constructors set.
 */
package com.brivitra.patientengagement.core.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Decodes image data, at most at a requested size.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * The result of decoding image data: the bitmap, or the data when it must be decoded again at the
     * requested size.
     */
    public static class DecodedBitmap {
        @Nullable
        private final Bitmap bitmap;
        @Nullable
        private final byte[] data;

        public DecodedBitmap(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
            this.data = null;
        }

        public DecodedBitmap(@NonNull byte[] data) {
            this.bitmap = null;
            this.data = data;
        }

        public boolean hasBitmap() {
            return bitmap != null;
        }

        @Nullable
        public Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * True only for a result made by the bytes constructor.
         */
        public boolean requiresResampling() {
            return bitmap == null && data != null;
        }

        @Nullable
        public byte[] getData() {
            return data;
        }
    }

    /**
     * Decodes the data when it fits the requested size; otherwise asks for it to be decoded again at that size.
     *
     * @return the result, or null when the data is not an image
     */
    @Nullable
    public static DecodedBitmap decode(@NonNull byte[] data, @Nullable Size requestSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        // A bounds-only decode returns no bitmap but fills outWidth and outHeight; these stay
        // non-positive when the bytes are not a decodable image, so null is returned before any
        // pixels are allocated.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // Full decoding is deferred only when a smaller decode is possible; a null size or a
        // sample size of 1 decodes at full size here.
        if (requestSize != null && getSampleSize(bounds, requestSize) > 1) {
            return new DecodedBitmap(data);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : new DecodedBitmap(bitmap);
    }

    /**
     * Decodes data that {@link #decode} left for resampling, scaled down to about the requested size.
     *
     * @return the result, or null when it cannot be decoded
     */
    @Nullable
    public static DecodedBitmap resample(@NonNull DecodedBitmap source, @Nullable Size requestSize) {
        byte[] data = source.getData();
        if (data == null) {
            // A result that already holds a bitmap is passed through unchanged.
            return source.hasBitmap() ? source : null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (requestSize != null) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Dimensions are read again because the source kept only the bytes; inJustDecodeBounds
            // is switched off before the real decode, since a bounds-only decode returns no
            // bitmap.
            options.inSampleSize = getSampleSize(options, requestSize);
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap == null ? null : new DecodedBitmap(bitmap);
    }

    private static int getSampleSize(BitmapFactory.Options bounds, Size requestSize) {
        // Requested sides are clamped to at least 1, so a zero or negative size cannot keep the
        // loop condition true forever.
        int width = Math.max(requestSize.getWidth(), 1);
        int height = Math.max(requestSize.getHeight(), 1);
        int sampleSize = 1;
        // Doubles while the image, halved once more, still covers the request on both sides. A
        // 4000x3000 image asked for at 1000x1000 gives 2: 2000x1500 fits, but 1000x750 falls short
        // in height, so the decode is 2000x1500.
        while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
