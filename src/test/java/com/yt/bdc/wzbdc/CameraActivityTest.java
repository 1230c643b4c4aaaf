/*
 * Runs CameraActivity under Robolectric against a local FaceServer. Preview frames are fed through
 * ShadowFrameCamera, and ShadowJpegYuvImage turns each frame's raw bytes into the JPEG unchanged.
 * Each test enrolls FACE as person-1 in group-1, registers one front camera as id 0, and opens the
 * activity with the server's url, key, group and person as extras. A frame equal to FACE should
 * end with RESULT_OK and that frame's Base64. Any other frame should give ten comparisons, a toast
 * and RESULT_CANCELED. With no camera the activity finishes at once, and the camera is released on
 * stop and reopened on restart.
 */
package com.yt.bdc.wzbdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import server.FaceServer;
import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowJpegYuvImage.class, ShadowFrameCamera.class})
public class CameraActivityTest {

    // Seeded random bytes, so frame(1) is identical on every run; frame(2) yields different bytes
    // that the tests treat as another face.
    private static final byte[] FACE = frame(1);
    private FaceServer faceServer;

    private static byte[] frame(long seed) {
        // Size of one 640 x 480 YUV 4:2:0 frame: 307200 luma bytes plus half as many chroma bytes,
        // 460800 in all.
        byte[] bytes = new byte[640 * 480 * 3 / 2];
        new Random(seed).nextBytes(bytes);
        return bytes;
    }

    @Before
    public void setUp() throws Exception {
        faceServer = new FaceServer("key-1");
        faceServer.enroll("group-1", "person-1", FACE);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // ShadowCamera keeps camera infos in static state, so tearDown clears them to keep one
        // test's camera from carrying into the next.
        ShadowCamera.addCameraInfo(0, front);
    }

    @After
    public void tearDown() {
        faceServer.stop();
        ShadowCamera.clearCameraInfo();
    }

    private ActivityController<CameraActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("ApiEndPoiont", faceServer.url())
                .putExtra("ApiKey", "key-1")
                .putExtra("LargePersonGroupId", "group-1")
                .putExtra("personId", "person-1");
        // setup() runs create, start and resume, so the camera is already open and previewing when
        // this returns, as the last test checks.
        return Robolectric.buildActivity(CameraActivity.class, intent).setup();
    }

    @Test
    public void matchingFaceReturnsResultOk() throws Exception {
        CameraActivity activity = open().get();
        // lastOpened is the Camera that setup opened; invoking its preview callback acts as one
        // captured frame.
        shadowOf(ShadowFrameCamera.lastOpened).invokePreviewCallback(FACE);
        // The verdict arrives through the main looper, so pump it until the activity finishes.
        MainLooper.runUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("true", result.getStringExtra("isIdentical"));
        // Delta 0: identical bytes are expected to score exactly 1.0.
        assertEquals(1.0, Double.parseDouble(result.getStringExtra("confidence")), 0);
        // ShadowJpegYuvImage writes the frame's bytes as the JPEG, so the returned Base64 equals
        // that of FACE itself.
        assertEquals(Base64.encodeToString(FACE, Base64.NO_WRAP), result.getStringExtra("base64"));
    }

    @Test
    public void otherFaceFailsAfterTenTries() throws Exception {
        CameraActivity activity = open().get();
        // Only this one frame is fed, yet ten comparisons are expected before the failure.
        shadowOf(ShadowFrameCamera.lastOpened).invokePreviewCallback(frame(2));
        MainLooper.runUntil(activity::isFinishing);
        assertEquals("识别失败", ShadowToast.getTextOfLatestToast());
        assertEquals(10, faceServer.comparisons());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void noCameraToastsAndFinishes() {
        // Undo setUp's camera so the activity finds none when it opens.
        ShadowCamera.clearCameraInfo();
        CameraActivity activity = open().get();
        // setup() has already run create, so the toast and the finishing state are checked without
        // pumping the looper.
        assertEquals("打开相机失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseReleasesRestartReopensBackFinishes() {
        ActivityController<CameraActivity> controller = open();
        Camera first = ShadowFrameCamera.lastOpened;
        assertTrue(shadowOf(first).isPreviewing());
        controller.pause().stop();
        assertTrue(shadowOf(first).isReleased());
        // restart() runs restart, start and resume; lastOpened must now be a different Camera that
        // is previewing.
        controller.restart();
        assertNotSame(first, ShadowFrameCamera.lastOpened);
        assertTrue(shadowOf(ShadowFrameCamera.lastOpened).isPreviewing());
        assertFalse(controller.get().isFinishing());
        // Clicking the back view is expected to finish the activity.
        controller.get().findViewById(R.id.back).performClick();
        assertTrue(controller.get().isFinishing());
    }
}
