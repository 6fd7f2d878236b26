/*
 * A single shared instance builds a new WebService for an image URL on every call. Each request
 * carries the app's user agent and an ImageResponseProcessor.
 */
package com.brivitra.patientengagement.core.images;

import android.util.Size;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.BitmapUtil;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebService;

/**
 * Builds the request that fetches an image from its URL.
 */
public class URLImageWebServiceAPI {

    private static final URLImageWebServiceAPI INSTANCE = new URLImageWebServiceAPI();

    private URLImageWebServiceAPI() {
    }

    public static URLImageWebServiceAPI getInstance() {
        return INSTANCE;
    }

    /**
     * A GET of the URL, decoded into a bitmap; with a request size, an image larger than it comes
     * back marked for resampling.
     */
    public WebService<BitmapUtil.DecodedBitmap> getImage(String url, @Nullable Size requestSize) {
        WebService<BitmapUtil.DecodedBitmap> request = new WebService<>(false);
        request.setUrl(url);
        request.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
        // A null source puts the processor in decode mode, so the reply bytes are decoded with
        // requestSize instead of an earlier bitmap being resampled.
        request.setResponseProcessor(new ImageResponseProcessor(null, requestSize));
        return request;
    }
}
