/*
 * Runs face liveness detection. onCreate takes a detector from the context's processor and
 * registers itself as that processor's result listener. It then opens the front camera with an
 * off-screen preview, so each frame reaches onPreviewFrame and the detector. sendResponse releases
 * the camera before handing the code to AuthActivity. Both sendResponse and onDestroy release the
 * camera, and releaseCamera clears the field so the second call does nothing.
 */
package com.alibaba.security.biometrics.face;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;

import com.alibaba.security.biometrics.auth.processor.AuthActivity;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

/**
 * The face screen: feeds the front camera's frames to the processor's detector until it decides.
 * 170 is sent when the detector can't run here, 103 when there is no front camera.
 */
public class FaceAuthActivity extends AuthActivity implements Camera.PreviewCallback {

    public Camera camera;
    protected LivenessDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_auth_activity);
        if (authContext == null) {
            finish();
            return;
        }
        // The context's processor must be a FaceAuthProcessor, or this cast throws
        // ClassCastException.
        FaceAuthProcessor processor = (FaceAuthProcessor) authContext.getActualProcessor();
        processor.resultListener = this;
        try {
            detector = processor.createDetector(authContext);
        } catch (RuntimeException e) {
            detector = null;
        }
        // A null result and a throwing factory both end as 170 before the camera opens, so the
        // preview callback is only ever registered once a detector exists.
        if (detector == null) {
            sendResponse(170);
            return;
        }
        detector.reset();
        try {
            // When no camera faces front, frontCamera throws IllegalStateException; the catch
            // below turns that, and any open or preview failure, into 103.
            camera = Camera.open(frontCamera());
            // A SurfaceTexture with texture name 0 gives the preview a target without drawing
            // anything on screen; preview frames need such a target set before startPreview.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            sendResponse(103);
        }
    }

    static int frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        throw new IllegalStateException("no front camera");
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the camera's current parameters on every frame and passed with the
        // raw bytes, so the detector can interpret the frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        detector.doDetect(data, size.width, size.height);
    }

    /** Ends the screen with the result, success included. */
    @Override
    public void sendResponse(int responseCode) {
        releaseCamera();
        super.sendResponse(responseCode);
        if (responseCode == 0) {
            finish();
        }
    }

    void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before release so no further frames reach the detector after
            // the camera goes.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
