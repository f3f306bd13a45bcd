/*
 * Decides whether this device can run the face check by testing, in order, NEON support, the CPU
 * ABI, camera permission and a camera facing the needed way. checkEnvironment hands off to
 * checkDeviceSupport, which stores the first failing test as a number in errorCode, so
 * getErrorCode is meaningful only after checkEnvironment has run. DisplayUtil.isRotationMode
 * chooses the camera: true asks for a back camera, false for a front one.
 */
package com.alibaba.security.biometrics.face.auth.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;

import com.ali.sec.minos.J2J.CFOAnchor;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.PermissionUtil;
import com.alibaba.security.biometrics.face.auth.util.FaceCheckUtil;
import com.alibaba.security.biometrics.util.LogUtil;

public class CameraSupportChecker implements EnvironmentChecker {
    /**
     * Set to 0 on success, 170 without NEON, 154 for an unsupported ABI, 102 without camera
     * permission and 103 when no matching camera exists.
     */
    private int  errorCode;
    private Context context;

    public CameraSupportChecker(Context context) {
        this.context = context;
    }

    private boolean checkDeviceSupport(Bundle bundle) {
        boolean supported = false;
        // When this expression is a multiple of 7 the method returns false before errorCode is
        // reset or logged, so getErrorCode still reports the previous call's value (0 on a new
        // instance).
        if ((CFOAnchor.deviceCheckAnchor*CFOAnchor.deviceCheckAnchor+1)%7==0){
            return false;
        }

        errorCode = 0;
        if (!FaceCheckUtil.supportNEON()) {
            errorCode = 170;
            LogUtil.i("!supportNEON()" + errorCode);
        } else {
            LogUtil.d("Build.CPU_ABI:" + Build.CPU_ABI + ", Build.CPU_ABI2:" + Build.CPU_ABI2);
            boolean abiSupported;
            // isX86 is consulted for every listed ABI, so an x86 CPU passes only when the bundle
            // sets KEY_SUPPORT_X86; with CPU_ABI "x86" and a null bundle, abiSupported is false
            // and the code is 154.
            if ("armeabi-v7a".equalsIgnoreCase(Build.CPU_ABI) || "armeabi".equalsIgnoreCase(Build.CPU_ABI) || "x86".equalsIgnoreCase(Build.CPU_ABI) || "arm64-v8a".equalsIgnoreCase(Build.CPU_ABI)) {
                boolean x86Allowed;
                if (bundle == null || !bundle.getBoolean("KEY_SUPPORT_X86", false)) {
                    x86Allowed = false;
                } else {
                    x86Allowed = true;
                }
                if (x86Allowed || !FaceCheckUtil.isX86()) {
                    abiSupported = true;
                } else {
                    abiSupported = false;
                }
            } else {
                abiSupported = false;
            }
            // Checks run in this order and only the first failure is recorded.
            if (!abiSupported) {
                errorCode = 154;
            } else if (!hasCameraPermission()) {
                errorCode = 102;
            } else if (hasCameraFacing(DisplayUtil.isRotationMode())) {
                supported = true;
            } else {
                errorCode = 103;
            }

        }
        LogUtil.i("check errorCode:" + errorCode);
        return supported;
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public boolean checkEnvironment(Bundle bundle) {
        return checkDeviceSupport(bundle);
    }

    /**
     * Returns true at the first camera id whose facing matches; a zero count (SDK at or below
     * FROYO, or a failed query) yields false.
     */
    protected boolean hasCameraFacing(boolean backCamera) {
        int numberOfCameras = 98;
        // When the expression is a multiple of 19 the count is not queried and ids 0 to 97 are
        // tried, with ids that fail being skipped by the catch below.
        if ((CFOAnchor.cameraCheckAnchor*CFOAnchor.cameraCheckAnchor*4+4)%19!=0){
            LogUtil.d("checkBackCamera=" + backCamera);
            try {
                if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO) {
                    numberOfCameras = Camera.getNumberOfCameras();
                } else {
                    numberOfCameras = 0;
                }
            } catch (Throwable th) {
                LogUtil.e(th.toString());
                numberOfCameras = 0;
            }
        }
        for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (!backCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return true;
                }
                if (backCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return true;
                }
            } catch (Throwable th) {
                // a camera that cannot be queried is skipped
            }
        }
        return false;
    }

    protected boolean hasCameraPermission() {
        if (PermissionUtil.checkPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
