/*
 * Gson-mapped reply to the provider blob photo request. It carries the photo as raw bytes or
 * Base64 text, or a ticket for fetching the bytes separately. ImageLoader decodes at once when
 * hasPhoto is true or no ticket is given. Otherwise it fetches by ticket, stores the bytes with
 * setProviderPhoto, and then calls toDrawable.
 */
package com.brivitra.patientengagement.core.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

class ProviderBlobPhotoResponse {

    @SerializedName("BlobResourceTicket")
    private String blobResourceTicket;

    @SerializedName("ProviderPhoto")
    private byte[] providerPhoto;

    @SerializedName("ProviderPhotoBase64")
    private String providerPhotoBase64;

    /**
     * Gson fills the fields through reflection, so no arguments are needed.
     */
    ProviderBlobPhotoResponse() {
    }

    @Nullable
    BitmapDrawable toDrawable(Context context) {
        byte[] bytes;
        // Base64 text wins over raw bytes when both are set. Returns null when neither field is
        // set or the bytes do not decode.
        if (!StringUtils.isNullOrEmpty(providerPhotoBase64)) {
            bytes = Base64.decode(providerPhotoBase64, Base64.DEFAULT);
        } else if (providerPhoto != null) {
            bytes = providerPhoto;
        } else {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) return null;
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public String getBlobResourceTicket() {
        return blobResourceTicket;
    }

    /**
     * An empty byte array counts as no photo here, so the loader then follows the ticket when one
     * is present.
     */
    public boolean hasPhoto() {
        return (providerPhoto != null && providerPhoto.length > 0) || !StringUtils.isNullOrEmpty(providerPhotoBase64);
    }

    /**
     * Base64 text, if present, still takes precedence over these bytes in toDrawable.
     */
    public void setProviderPhoto(byte[] providerPhoto) {
        this.providerPhoto = providerPhoto;
    }
}
