package com.yt.bdc.wzbdc;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Test helper: Robolectric's camera, remembering the last one opened so a test can feed it frames. */
@Implements(Camera.class)
public class ShadowFrameCamera extends ShadowCamera {

    static Camera lastOpened;

    @Implementation
    protected static Camera open(int cameraId) {
        lastOpened = ShadowCamera.open(cameraId);
        return lastOpened;
    }
}
