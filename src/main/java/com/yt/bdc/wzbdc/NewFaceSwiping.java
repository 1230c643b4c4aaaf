/*
 * A caller chains the setters, then calls start(). start() opens the camera, and its preview
 * callback keeps only the newest frame. The main-thread handler then runs sendFrame after each
 * loopTime; each HTTP answer goes to onAnswer, which either ends the run or schedules the next
 * send. The running flag is shared by all three, so answers that arrive after an outcome or after
 * release() are dropped. release() frees the camera and gives no callback.
 */
package com.yt.bdc.wzbdc;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.yt.bdc.wzbdc.bean.IdenticalBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Previews the camera (the front one where there is one) on a SurfaceView and, every loopTime ms,
 * sends one preview frame as JPEG to the face service to compare it with the enrolled face of
 * personId. A match with at least the set confidence ends it through onResponse; `times` tries
 * without one end it through onError(0); a camera that cannot open through onError(-3). The
 * callbacks run on the main thread.
 */
public class NewFaceSwiping {

    /**
     * onResponse gets the JPEG that matched, plus the service's isIdentical and confidence strings
     * exactly as received.
     */
    public interface FaceCallBack {
        void onError(int errorCode);

        void onResponse(byte[] img, String isIdentical, String confidence);
    }

    private static final int ERROR_RECOGNITION_FAILED = 0;
    private static final int ERROR_CAMERA = -3;
    private static final int JPEG_QUALITY = 80;

    private final SurfaceView surfaceView;
    private final String apiEndPoint;
    private final String apiKey;
    private final String apiSecret;
    private final String largePersonGroupId;
    private final String personId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * Lowest parsed confidence that counts as a match. When unset it is 0.0, so any parsable
     * non-negative confidence passes.
     */
    private double confidence;
    /**
     * Delay in ms before each send. When unset it is 0, so the next send is queued as soon as an
     * answer comes in.
     */
    private long loopTime;
    /**
     * Number of answers without a match allowed before giving up. When unset it is 0, so the first
     * failed answer makes tries 1, and 1 >= 0 ends the run with onError(0).
     */
    private int times;
    /**
     * Must be set before start(), which calls it without a check.
     */
    private FaceCallBack faceCallBack;

    private Camera camera;
    /**
     * Written on every preview frame and read by sendFrame. Frames between two sends are
     * overwritten and never sent.
     */
    private byte[] latestFrame;
    private int tries;
    /**
     * True only from a successful start until an outcome or release(). sendFrame and onAnswer do
     * nothing while it is false.
     */
    private boolean running;

    /**
     * A single Runnable instance, so removeCallbacks in release() can cancel a pending send.
     */
    private final Runnable loop = this::sendFrame;

    public NewFaceSwiping(Activity activity, SurfaceView surfaceView, String apiEndPoint, String apiKey,
                          String apiSecret, String largePersonGroupId, String personId) {
        this.surfaceView = surfaceView;
        this.apiEndPoint = apiEndPoint;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.largePersonGroupId = largePersonGroupId;
        this.personId = personId;
    }

    public NewFaceSwiping setConfidence(double confidence) {
        this.confidence = confidence;
        return this;
    }

    public NewFaceSwiping setLoopTime(long loopTime) {
        this.loopTime = loopTime;
        return this;
    }

    public NewFaceSwiping setTimes(int times) {
        this.times = times;
        return this;
    }

    public NewFaceSwiping setFaceCallBack(FaceCallBack faceCallBack) {
        this.faceCallBack = faceCallBack;
        return this;
    }

    /**
     * Resetting tries and latestFrame lets an instance start again after release() without
     * carrying over old counts or frames.
     */
    public void start() {
        tries = 0;
        latestFrame = null;
        if (Camera.getNumberOfCameras() == 0) {
            faceCallBack.onError(ERROR_CAMERA);
            return;
        }
        try {
            // Opens the front camera, or camera 0 when no camera faces front.
            camera = Camera.open(frontCameraId());
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback((data, c) -> latestFrame = data);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Frees a camera that opened before a later step threw, so no camera stays held after
            // onError(-3).
            release();
            faceCallBack.onError(ERROR_CAMERA);
            return;
        }
        running = true;
        // The first send also waits loopTime, which gives the preview time to deliver a frame.
        handler.postDelayed(loop, loopTime);
    }

    public void release() {
        running = false;
        handler.removeCallbacks(loop);
        if (camera != null) {
            // The preview callback is removed before the camera is released, so no frame is
            // delivered to a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns the first front-facing id. For example, a back camera at 0 and a front camera at 1
     * gives 1; with no front camera it gives 0.
     */
    private int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return 0;
    }

    private void sendFrame() {
        if (!running) {
            return;
        }
        // With no frame yet, it waits another loopTime without counting a try.
        if (latestFrame == null) {
            handler.postDelayed(loop, loopTime);
            return;
        }
        // The JPEG is made once, so the bytes sent are the same bytes handed to onResponse on a
        // match.
        final byte[] image = toJpeg(latestFrame);
        Map<String, String> params = new HashMap<>();
        params.put("apiKey", apiKey);
        params.put("apiSecret", apiSecret);
        params.put("largePersonGroupId", largePersonGroupId);
        params.put("personId", personId);
        params.put("image", Base64.encodeToString(image, Base64.NO_WRAP));
        OkHttpUtils.postString()
                .url(apiEndPoint)
                .content(gson.toJson(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure counts as a failed try, the same as an answer without
                        // a match.
                        onAnswer(image, null);
                    }

                    @Override
                    public void onResponse(String response) {
                        IdenticalBean bean = null;
                        try {
                            // An answer that is not the expected JSON leaves bean null, which also
                            // counts as a failed try.
                            bean = gson.fromJson(response, IdenticalBean.class);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        onAnswer(image, bean);
                    }
                });
    }

    /**
     * Treats the frame as NV21 at the camera's current preview size, and compresses the whole
     * frame at JPEG_QUALITY.
     */
    private byte[] toJpeg(byte[] nv21) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, size.width, size.height), JPEG_QUALITY, out);
        return out.toByteArray();
    }

    private void onAnswer(byte[] image, IdenticalBean bean) {
        if (!running) {
            return;
        }
        // A match needs isIdentical to be exactly "true" and a confidence not below the threshold.
        // With a threshold of 0.8, "0.75" fails and "0.85" passes.
        if (bean != null && "true".equals(bean.getIsIdentical())
                && parseConfidence(bean.getConfidence()) >= confidence) {
            running = false;
            faceCallBack.onResponse(image, bean.getIsIdentical(), bean.getConfidence());
            return;
        }
        // With times set to 3, the first two failed answers each schedule another send; the third
        // makes tries 3 and ends the run with onError(0).
        tries++;
        if (tries >= times) {
            running = false;
            faceCallBack.onError(ERROR_RECOGNITION_FAILED);
            return;
        }
        handler.postDelayed(loop, loopTime);
    }

    /**
     * A null or unparsable confidence throws a RuntimeException here and reads as -1, which is
     * below any threshold of 0 or more.
     */
    private static double parseConfidence(String confidence) {
        try {
            return Double.parseDouble(confidence);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
