package com.yt.bdc.wzbdc;

import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Test helper standing in for the native JPEG encoder, which Robolectric lacks: the "JPEG" is the
 * frame's own bytes.
 */
@Implements(YuvImage.class)
public class ShadowJpegYuvImage {

    @RealObject
    private YuvImage realYuvImage;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        try {
            stream.write(realYuvImage.getYuvData());
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
