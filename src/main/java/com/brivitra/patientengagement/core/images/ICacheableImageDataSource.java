package com.brivitra.patientengagement.core.images;

/**
 * An image that ImageLoader keeps in its memory cache once loaded.
 */
public interface ICacheableImageDataSource extends IImageDataSource {

    /**
     * @return whether the other source names the same image, so one request serves both
     */
    boolean matchesDataSource(ICacheableImageDataSource other);
}
