package com.alibaba.security.biometrics.face.auth.util;

import android.os.Build;

/**
 * What the device's processor offers the liveness model.
 */
public class FaceCheckUtil {

    /** ARMv7 and ARMv8 processors, which the model runs on, have NEON. */
    public static boolean supportNEON() {
        // SUPPORTED_ABIS lists every ABI the device runs, preferred first, so a 64-bit device that
        // also runs 32-bit code matches too.
        for (String abi : Build.SUPPORTED_ABIS) {
            if ("arm64-v8a".equals(abi) || "armeabi-v7a".equals(abi)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isX86() {
        // CPU_ABI is the primary ABI only; startsWith also matches x86_64.
        return Build.CPU_ABI != null && Build.CPU_ABI.startsWith("x86");
    }

    /** Whether the liveness model runs here. */
    public static boolean isSupported() {
        return supportNEON() || isX86();
    }
}
