/*
 * Holds a person's photo either as an in-memory bitmap or as a blob resource ID, and never as a
 * URL.
 */
package com.brivitra.patientengagement.core.images;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * The photo of a person: a bitmap already in memory, or a blob resource on the server.
 */
public class PersonPhotoDataSource implements IImageDataSource {

    @Nullable
    private final Bitmap bitmap;
    @Nullable
    private final String blobResourceId;

    public PersonPhotoDataSource(@Nullable Bitmap bitmap, @Nullable String blobResourceId) {
        this.bitmap = bitmap;
        this.blobResourceId = blobResourceId;
    }

    @Override
    public String getImageURL() {
        // Always null, since this source has no address; its image must come from getBitmap or the
        // blob ID.
        return null;
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean hasImageOnBlob() {
        // True only for an ID that is neither null nor empty.
        return !StringUtils.isNullOrEmpty(blobResourceId);
    }

    @Nullable
    public String getBlobResourceId() {
        return blobResourceId;
    }
}
