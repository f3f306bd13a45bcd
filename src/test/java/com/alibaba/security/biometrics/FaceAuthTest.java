/*
 * Drives the face-liveness flow the way a caller does and checks what the caller hears back. A
 * FaceLivenessAuthProcessor is started with an AuthContext whose callback appends each outcome to
 * the shared results list. The FaceAuthActivity it launches is built from the recorded intent, and
 * preview frames are pushed through the shadow camera. Each test then polls with waitFor until
 * results is non-empty and compares the strings. setUp registers a front camera before every test,
 * so the no-camera test has to clear it first.
 */
package com.alibaba.security.biometrics;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.security.biometrics.auth.processor.AuthActivity;
import com.alibaba.security.biometrics.auth.processor.AuthActivityProcessor;
import com.alibaba.security.biometrics.auth.processor.FaceLivenessAuthProcessor;
import com.alibaba.security.biometrics.detect.DefaultLivenessDetector;
import com.alibaba.security.biometrics.face.FaceAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.lordara.readsdk.ReadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceAuthTest {

    Application app;
    /**
     * Every callback appends here in arrival order as "success", "error <code>" or "message
     * <text>". The assertions compare these exact strings, so changing a format changes what each
     * of them expects.
     */
    final List<String> results = new ArrayList<>();
    final AuthContext.AuthCallback callback = new AuthContext.AuthCallback() {
        @Override
        public void onSuccess(Context context, Bundle result) {
            results.add("success");
        }

        @Override
        public void onError(Context context, int errorCode, Bundle result) {
            results.add("error " + errorCode);
        }

        @Override
        public void onMessage(Context context, String message, Bundle result) {
            results.add("message " + message);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers one front-facing camera at id 0 before each test so the screen has a front
        // camera to open; withoutAFrontCameraTheCallerHears103 removes it again with
        // clearCameraInfo.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    /** Starts face auth as a caller does and opens the screen that the processor starts. */
    FaceAuthActivity startFaceAuth() {
        return startFaceAuth(new FaceLivenessAuthProcessor());
    }

    FaceAuthActivity startFaceAuth(FaceLivenessAuthProcessor processor) {
        Bundle params = new Bundle();
        // K_FACEDETECT_ONLY set to true is what lets start succeed:
        // onlyAFaceDetectOnlyBioFaceContextStarts shows start returning false for an empty or a
        // null Bundle.
        params.putBoolean("K_FACEDETECT_ONLY", true);
        assertTrue(processor.start(new AuthContext(app, AuthContext.AuthType.BIO_FACE, params, callback)));
        // Under Robolectric, start only records the launch intent. The screen is then built from
        // that same intent, so every extra the processor put on it reaches FaceAuthActivity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceAuthActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FaceAuthActivity.class, started).setup().get();
    }

    static byte[] frame(int luma) {
        // A 640x480 YUV 4:2:0 frame: 307200 luma bytes plus half as many chroma bytes, 460800
        // bytes in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Every byte gets the same value, so the whole frame sits at one level; the tests use 180
        // for bright and 10 for dark.
        Arrays.fill(frame, (byte) luma);
        return frame;
    }

    @Test
    public void eachStartOnOneProcessorEndsInItsOwnResult() throws Exception {
        FaceLivenessAuthProcessor processor = new FaceLivenessAuthProcessor();
        // The same processor instance is started twice, each time with a fresh screen, to check
        // that a second start still ends in exactly one result.
        for (int start = 0; start < 2; start++) {
            FaceAuthActivity screen = startFaceAuth(processor);
            // The frame count comes from DefaultLivenessDetector.FACE_FRAMES, so the test keeps up
            // if the detector needs more or fewer frames.
            for (int i = 0; i < DefaultLivenessDetector.FACE_FRAMES; i++) {
                shadowOf(screen.camera).invokePreviewCallback(frame(180));
            }
            waitFor(() -> !results.isEmpty());
            assertEquals(Arrays.asList("success"), results);
            assertTrue(screen.isFinishing());
            // Clearing the list lets the next round compare against a single entry again.
            results.clear();
        }

        FaceAuthActivity dark = startFaceAuth(processor);
        shadowOf(dark.camera).invokePreviewCallback(frame(10));
        // Advances the main looper's clock by 61 seconds without real waiting, so the single dark
        // frame ends in the detector's TIMEOUT code rather than success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList("error " + DefaultLivenessDetector.TIMEOUT), results);
        assertTrue(dark.isFinishing());
    }

    /**
     * The send-thread test takes this set before and after building the screen and keeps only the
     * difference, so "AuthActivity" threads left by earlier tests are not counted.
     */
    static Set<Thread> sendThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("AuthActivity")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void aResultNoLocalReceiverTakesStaysInTheAppAndTheSendThreadEndsWithTheScreen() throws Exception {
        AuthActivityProcessor.putAuthContext(AuthActivity.class.getName(),
                new AuthContext(app, AuthContext.AuthType.BIO_FACE, new Bundle(), callback));
        Set<Thread> before = sendThreads();
        ActivityController<AuthActivity> screen = Robolectric.buildActivity(AuthActivity.class,
                new Intent().putExtra("K_PROCESSOR_NAME", "no.receiver")).setup();
        Set<Thread> started = sendThreads();
        started.removeAll(before);
        // Building one screen must start exactly one new send thread.
        assertEquals(1, started.size());

        screen.get().sendResponse(5);
        waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("no.receiver", sent.getAction());
        // The broadcast is limited to the app's own package, so it stays inside the app even
        // though nothing there receives "no.receiver".
        assertEquals(app.getPackageName(), sent.getPackage());

        screen.destroy();
        Thread thread = started.iterator().next();
        // join waits at most 5 seconds for the thread to end before isAlive is checked after the
        // screen is destroyed.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void onlyAFaceDetectOnlyBioFaceContextStarts() {
        FaceLivenessAuthProcessor processor = new FaceLivenessAuthProcessor();
        assertFalse(processor.start(new AuthContext(app, AuthContext.AuthType.BIO_FACE, new Bundle(), callback)));
        assertFalse(processor.start(new AuthContext(app, AuthContext.AuthType.BIO_FACE, null, callback)));
        // A refused start must not launch anything, so no activity intent is recorded.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutAFrontCameraTheCallerHears103() throws Exception {
        // With no camera info registered, the started screen reports error 103 to the callback.
        ShadowCamera.clearCameraInfo();
        startFaceAuth();
        waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList("error 103"), results);
    }
}
