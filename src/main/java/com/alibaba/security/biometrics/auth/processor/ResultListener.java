package com.alibaba.security.biometrics.auth.processor;

/**
 * Takes an authentication's result: 0 on success, the failure code otherwise.
 */
public interface ResultListener {
    /**
     * FaceAuthActivity sends 170 when the detector can't run and 103 when the camera fails.
     */
    void sendResponse(int responseCode);
}
