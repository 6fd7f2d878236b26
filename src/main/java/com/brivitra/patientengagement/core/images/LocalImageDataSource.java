/*
 * Wraps an in-memory drawable as an image source. Its null URL makes ImageLoader take the bitmap
 * straight from the drawable, and a null drawable makes isLoadable reject the source.
 */
package com.brivitra.patientengagement.core.images;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.brivitra.patientengagement.core.utilities.UiUtil;

public class LocalImageDataSource implements IImageDataSource {

    private final BitmapDrawable drawable;

    public LocalImageDataSource(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    public LocalImageDataSource(Context context, int resId) {
        this.drawable = UiUtil.getBitmapDrawable(context, resId);
    }

    @Override
    public String getImageURL() {
        return null;
    }

    public BitmapDrawable getDrawable() { return drawable; }

}
