package com.alibaba.security.biometrics.face.auth.camera;

import android.os.Bundle;

public interface EnvironmentChecker {

    /** Whether face auth can run here; getErrorCode tells why not. */
    boolean checkEnvironment(Bundle params);

    /**
     * Meaningful only after checkEnvironment has returned false.
     */
    int getErrorCode();
}
