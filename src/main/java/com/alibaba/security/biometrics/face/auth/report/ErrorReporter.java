/*
 * Events go to the debug log with the Bundle's string form appended, and errors go to the error
 * log as the Throwable's toString, which carries no stack trace.
 */
package com.alibaba.security.biometrics.face.auth.report;

import android.os.Bundle;

import com.alibaba.security.biometrics.util.LogUtil;

/**
 * Where the SDK's events and errors go: the log.
 */
public class ErrorReporter {

    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void trackEvent(String event, Bundle data) {
        LogUtil.d("event " + event + " " + data);
    }

    public void reportError(Throwable error) {
        LogUtil.e("error " + error);
    }
}
