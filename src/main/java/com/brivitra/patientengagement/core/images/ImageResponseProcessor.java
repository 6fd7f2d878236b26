/*
 * Turns an image web reply into a BitmapUtil.DecodedBitmap, in one of two modes fixed at
 * construction. With a source, it ignores the reply stream and resamples that source to the
 * request size. Without one, it reads the whole stream into memory and hands the bytes to
 * BitmapUtil.decode.
 */
package com.brivitra.patientengagement.core.images;

import android.util.Size;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.BitmapUtil;
import com.brivitra.patientengagement.core.webservice.processor.IWebResponseProcessor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

/**
 * Decodes image bytes. Without a source it decodes the reply, or marks it for resampling when it
 * is larger than the requested size; with a source that was so marked it decodes the source's
 * data scaled down to the requested size.
 */
public class ImageResponseProcessor implements IWebResponseProcessor<BitmapUtil.DecodedBitmap> {

    @Nullable
    private final BitmapUtil.DecodedBitmap source;
    @Nullable
    private final Size requestSize;

    public ImageResponseProcessor(@Nullable BitmapUtil.DecodedBitmap source, @Nullable Size requestSize) {
        this.source = source;
        this.requestSize = requestSize;
    }

    @Override
    public String getMimeType() {
        return "image/*";
    }

    @Override
    public BitmapUtil.DecodedBitmap getResponse(InputStream data, Map<String, List<String>> headerFields) {
        // A set source wins over any reply data, so a processor built with a source never reads
        // the stream.
        if (source != null) {
            return BitmapUtil.resample(source, requestSize);
        }
        // With no source and no stream there is nothing to decode, so the result is null.
        if (data == null) {
            return null;
        }
        return BitmapUtil.decode(readBytes(data), requestSize);
    }

    /**
     * Buffers the stream 8 KB at a time until read returns -1. An IOException is rethrown as
     * UncheckedIOException because getResponse declares no checked exceptions.
     */
    private static byte[] readBytes(InputStream data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = data.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
