package com.alibaba.security.biometrics.liveness.face;

import android.content.Context;
import android.os.Bundle;

/**
 * Tells a live face from camera frames.
 */
public interface LivenessDetector {

    enum DetectType {
        /** Only a face, no action asked of it. */
        AIMLESS
    }

    /**
     * Reports the end of each detection as success or failure, and the events in between, each
     * with its data in a Bundle.
     */
    interface DetectListener {
        void onDetectSuccess(int type, Bundle result);

        void onDetectFailure(int type, Bundle result);

        void onDetectEvent(int eventType, Bundle data);
    }

    void setDetectListener(DetectListener listener);

    boolean init(Context context, Bundle params);

    void reset();

    void changeDetectType(DetectType type);

    /** One NV21 preview frame. */
    void doDetect(byte[] frame, int width, int height);
}
