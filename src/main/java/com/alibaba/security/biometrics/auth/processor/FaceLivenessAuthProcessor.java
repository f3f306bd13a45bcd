/*
 * Plain face detection with no required actions, chosen only for BIO_FACE requests whose params
 * set K_FACEDETECT_ONLY. createDetector builds and caches one DefaultLivenessDetector that reports
 * back to this class. The detector callbacks turn success into response code 0 and failure into
 * its type, passed to the result listener.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.detect.DefaultLivenessDetector;
import com.alibaba.security.biometrics.face.FaceAuthProcessor;
import com.alibaba.security.biometrics.face.auth.util.FaceCheckUtil;
import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

/**
 * 人脸检测认证
 * <p>
 * 仅在K_FACEDETECT_ONLY时启用，使用无动作（AIMLESS）的人脸检测
 */
public class FaceLivenessAuthProcessor extends FaceAuthProcessor implements LivenessDetector.DetectListener {

    protected LivenessDetector detector;

    @Override
    protected boolean canStartAuth(AuthContext authContext) {
        if (null == authContext) {
            return false;
        }
        if (null == authContext.getAuthParams()) {
            return false;
        }
        if (authContext.getAuthType() != AuthContext.AuthType.BIO_FACE) {
            return false;
        }
        // getBoolean yields false when the key is absent, so the flag must be set explicitly.
        boolean detectFaceOnly = authContext.getAuthParams().getBoolean("K_FACEDETECT_ONLY");
        if (detectFaceOnly) {
            return true;
        }
        return false;
    }

    @Override
    protected LivenessDetector createDetector(AuthContext authContext) {
        if (!FaceCheckUtil.isSupported())
            return null;
        // Later calls reuse the detector already built, skipping configuration and init.
        if (detector != null) {
            return detector;
        }
        // 初始化DetectConfig
        DetectConfig detectConfig = new DetectConfig();
        detectConfig.setMinFaceSize(100.0f);
        // Timeout is 1000 × 60 = 60000 ms, one minute.
        detectConfig.setTimeout(1000 * 60);

        detector = new DefaultLivenessDetector(detectConfig);
        detector.setDetectListener(this);

        // 人脸有效区域的上下边界（按屏幕高度的比例）
        Bundle params = new Bundle();
        params.putFloat("validRegionTop", 0.15f);
        params.putFloat("validRegionBottom", 0.85f);
        boolean inited = detector.init(authContext.getContext(), params);
        // Init is tried a second time after a first failure.
        if (!inited) {
            inited = detector.init(authContext.getContext(), params);
        }
        if (inited) {
            detector.reset();
            detector.changeDetectType(LivenessDetector.DetectType.AIMLESS);
            return detector;
        }
        // Unsupported devices get null, but a supported device whose detector fails both inits
        // gets this exception.
        throw new RuntimeException("Unable to init FaceLivenessDetector");
    }


    @Override
    public void onDetectSuccess(int type, Bundle bundle) {
        if (resultListener != null) {
            resultListener.sendResponse(0);
        }
    }

    @Override
    public void onDetectFailure(int type, Bundle bundle) {
        // The failure type is the code the caller's onError gets.
        if (resultListener != null) {
            // With AuthActivity as listener, any non-zero type becomes an error and closes the
            // screen, while a type of 0 would be reported as success.
            resultListener.sendResponse(type);
        }
    }

    @Override
    public void onDetectEvent(int eventType, Bundle bundle) {

    }
}
