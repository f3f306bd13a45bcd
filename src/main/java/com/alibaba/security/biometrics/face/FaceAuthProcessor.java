package com.alibaba.security.biometrics.face;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.processor.AuthActivityProcessor;
import com.alibaba.security.biometrics.auth.processor.ResultListener;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

/**
 * Face authentication in FaceAuthActivity: the activity takes its detector from createDetector,
 * and the detector's result reaches the activity's sendResponse through resultListener.
 */
public abstract class FaceAuthProcessor extends AuthActivityProcessor {

    protected ResultListener resultListener;

    public FaceAuthProcessor() {
        // Set by class name, so a rename of FaceAuthActivity carries through here.
        activityName = FaceAuthActivity.class.getName();
    }

    /**
     * Gives the detector whose results the activity forwards through resultListener.
     */
    protected abstract LivenessDetector createDetector(AuthContext authContext);
}
