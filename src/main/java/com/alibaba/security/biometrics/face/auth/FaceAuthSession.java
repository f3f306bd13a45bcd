/*
 * Keeps the state of the face check that is under way in one process-wide object reached through
 * getInstance. That state is the liveness outcome, the action outcome and the process state. Each
 * is a mutable holder created once and handed out by reference, so callers fill it in place
 * through its setters instead of replacing it.
 */
package com.alibaba.security.biometrics.face.auth;

import android.os.Bundle;

import java.io.Serializable;

/**
 * The state of the face authentication under way.
 */
public class FaceAuthSession {

    /**
     * Created when the class loads, so every getInstance call returns this same object and its
     * contents outlive any one screen or call.
     */
    private static final FaceAuthSession instance = new FaceAuthSession();

    /** The liveness check's outcome: its end time, result code and retries. */
    public static class LivenessResult implements Serializable {
        public long et;
        public int r;
        public int rt;

        public void setEt(long endTime) {
            et = endTime;
        }

        public void setR(int result) {
            r = result;
        }

        public void setRt(int retryTimes) {
            rt = retryTimes;
        }
    }

    /** The action check's outcome: its end time and result code. */
    public static class ActionResult implements Serializable {
        public long et;
        public int r;

        public void setEt(long endTime) {
            et = endTime;
        }

        public void setR(int result) {
            r = result;
        }
    }

    /** Where the process is: 7 once the result has been sent. */
    public static class ProcessState {
        public int state;

        public void setState(int value) {
            state = value;
        }
    }

    /**
     * These holders are final and created with the session, so the getters never return null and
     * always return the same objects; what one caller sets through them, the next caller reads
     * back.
     */
    private final LivenessResult livenessResult = new LivenessResult();
    private final ActionResult actionResult = new ActionResult();
    private final ProcessState processState = new ProcessState();
    private Bundle resultExtras;
    private int retryTimes;
    private int screenWidth;
    private int screenHeight;

    public static FaceAuthSession getInstance() {
        return instance;
    }

    public Bundle getResultExtras() {
        return resultExtras;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public LivenessResult getLivenessResult() {
        return livenessResult;
    }

    public ActionResult getActionResult() {
        return actionResult;
    }

    public ProcessState getProcessState() {
        return processState;
    }

    public void setScreenWidth(int width) {
        screenWidth = width;
    }

    public void setScreenHeight(int height) {
        screenHeight = height;
    }
}
