/*
 * Stand-in for the face liveness model, which can't be had here. It takes a frame as showing a face
 * when the valid region of its luma plane is lit (mean at least 64): three such frames in a row pass
 * (onDetectSuccess); the configured timeout without that fails (onDetectFailure, TIMEOUT).
 */
package com.alibaba.security.biometrics.detect;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class DefaultLivenessDetector implements LivenessDetector {

    public static final int TIMEOUT = 1;
    public static final int FACE_FRAMES = 3;

    private final DetectConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DetectListener listener;
    private float validTop = 0;
    private float validBottom = 1;
    private int faceFrames;
    private boolean done;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            finish(false, TIMEOUT);
        }
    };

    public DefaultLivenessDetector(DetectConfig config) {
        this.config = config;
    }

    @Override
    public void setDetectListener(DetectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean init(Context context, Bundle params) {
        validTop = params.getFloat("validRegionTop", 0);
        validBottom = params.getFloat("validRegionBottom", 1);
        return true;
    }

    @Override
    public void reset() {
        faceFrames = 0;
        done = false;
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, config.getTimeout());
    }

    @Override
    public void changeDetectType(DetectType type) {
        faceFrames = 0;
    }

    @Override
    public void doDetect(byte[] frame, int width, int height) {
        if (done) {
            return;
        }
        int from = (int) (height * validTop) * width;
        int to = Math.min((int) (height * validBottom) * width, frame.length);
        long sum = 0;
        for (int i = from; i < to; i++) {
            sum += frame[i] & 0xFF;
        }
        boolean face = to > from && sum / (to - from) >= 64;
        faceFrames = face ? faceFrames + 1 : 0;
        if (listener != null) {
            Bundle event = new Bundle();
            event.putBoolean("face", face);
            listener.onDetectEvent(0, event);
        }
        if (faceFrames >= FACE_FRAMES) {
            finish(true, 0);
        }
    }

    private void finish(boolean success, int type) {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacks(timeout);
        if (listener != null) {
            if (success) {
                listener.onDetectSuccess(type, new Bundle());
            } else {
                listener.onDetectFailure(type, new Bundle());
            }
        }
    }
}
