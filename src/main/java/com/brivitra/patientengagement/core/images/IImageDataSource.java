package com.brivitra.patientengagement.core.images;

/**
 * An image that ImageLoader can load.
 */
public interface IImageDataSource {

    /**
     * @return the address of the image, or null when it has none
     */
    String getImageURL();
}
