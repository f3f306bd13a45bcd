package com.alibaba.security.biometrics.liveness.face;

/**
 * How the liveness detector looks for a face.
 */
public class DetectConfig {

    /**
     * Both fields start at 0 until set.
     */
    private float minFaceSize;
    private int timeout;

    public float getMinFaceSize() {
        return minFaceSize;
    }

    public void setMinFaceSize(float minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    /** Milliseconds before detection fails. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
