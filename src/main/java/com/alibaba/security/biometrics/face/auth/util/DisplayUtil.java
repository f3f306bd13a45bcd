/*
 * Converts between dp and pixel units, works out camera rotation angles from a camera's mounting
 * orientation and the current display rotation, and decides by device model whether rotation mode
 * applies. Two parsers turn "|"-separated config strings into static tables: a map of model to
 * angle, and a set of model names that isRotationMode consults. All of this state is static and
 * shared by every caller. setBackCameraConfig must run before isRotationMode for its models to
 * count.
 */
package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.alibaba.security.biometrics.util.LogUtil;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 屏幕相关工具类
 */
public class DisplayUtil {

    protected static HashMap<String, Integer> rotationAngleMap = null;
    
    /**
     * getRotationAngle reports this value, and the field is public and writable, so any assignment
     * elsewhere changes what it returns.
     */
    public static int captureRotation = 270;

    protected static HashSet<String> backCameraModelsSet = null;

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding, e.g. 31px at density 2 gives 15.5 + 0.5 = 16.
        return (int) (pxValue / scale + 0.5f);
    }
    
    /**
     * 获取当前视频旋转角度
     *
     * @return 旋转角度
     */
    public static int getRotationAngle() {
        return captureRotation;
    }

    /**
     * Each "model:angle" pair stores its parsed angle and a bare "model" stores 90, so "A:180|B"
     * maps A to 180 and B to 90. A pair with an unparseable angle or more than one colon adds
     * nothing. Keys are not trimmed. A null config keeps the old map; otherwise the old entries
     * are cleared first.
     */
    public static void setRotationAngleConfig(String config) {
        if (config == null) {
            return;
        }
        if (rotationAngleMap == null) {
            rotationAngleMap = new HashMap<String, Integer>();
        } else {
            rotationAngleMap.clear();
        }
        // String.split takes a regex, so the pipe has to be escaped to split literally.
        String[] pairConfigs = config.split("\\|");
        if (pairConfigs == null) {
            return;
        }
        for (String pair : pairConfigs) {
            if (pair == null || pair.trim().length() <= 0) {
                continue;
            }
            String[] subPairs = pair.split(":");
            if (subPairs == null) {
                continue;
            }
            if (subPairs.length == 1) {
                rotationAngleMap.put(subPairs[0], 90);
            }
            if (subPairs.length == 2) {
                try {
                    rotationAngleMap.put(subPairs[0], Integer.parseInt(subPairs[1]));
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    public static int getCaptureRotation(Context context, int cameraType) {
        int result;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraType, info);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Since degrees is always 0, 90, 180 or 270 here, adding 45 and truncating to a multiple
        // of 90 leaves it unchanged, e.g. 270 + 45 = 315, 315 / 90 = 3, 3 * 90 = 270.
        degrees += 45;
        degrees = (degrees / 90) * 90;
        // Front cameras subtract the display rotation and back cameras add it. For example, a
        // front sensor at 270 with the display at 90 gives (270 - 90 + 360) % 360 = 180, and a
        // back sensor at 90 with the display at 90 gives 180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation - degrees + 360) % 360;
        } else {
            result = (info.orientation + degrees) % 360;
        }
        result = result % 360;
        LogUtil.d("getCaptureRotation, result=" + result);
        return result;
    }
    
    /**
     * 判断当前机型是否需要旋转模式
     *
     * @return 机型在旋转列表中返回true，否则返回false
     */
    public static boolean isRotationMode() {
        // N5207 is matched as a prefix of the model and the listed names as exact strings;
        // anything else falls back to the set filled by setBackCameraConfig. The model is logged
        // only when the result is false.
        if (Build.MODEL.startsWith("N5207")) {
            return true;
        } else if (Build.MODEL.equals("ATH-AL00") || Build.MODEL.equals("ATH-UL00")
                || Build.MODEL.equals("ATH-TL00H") || Build.MODEL.equals("ATH-TL00")
                || Build.MODEL.equals("ATH-CL00")) {
            return true;
        } else if (Build.MODEL.equals("OPPO N5209") || Build.MODEL.equals("N5209")) {
            return true;
        } else if (Build.MODEL.equals("N5117")) {
            return true;
        } else if (Build.MODEL.equals("N1T")) {
            return true;
        } else if (Build.MODEL.equals("N1W")) {
            return true;
        } else if (backCameraModelsSet != null && backCameraModelsSet.contains(Build.MODEL)) {
            return true;
        }
        LogUtil.d("Build.MODEL=" + Build.MODEL);
        return false;
    }

    /**
     * A null config keeps the previous set. Names are stored untrimmed, so they match Build.MODEL
     * only character for character, spaces included.
     */
    public static void setBackCameraConfig(String config) {
        LogUtil.d("setBackCameraConfig:" + config);
        if (config == null) {
            return;
        }
        if (backCameraModelsSet == null) {
            backCameraModelsSet = new HashSet<String>();
        } else {
            backCameraModelsSet.clear();
        }
        String[] names = config.split("\\|");
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (name == null || name.trim().length() <= 0) {
                continue;
            }
            backCameraModelsSet.add(name);
        }
    }
    
    /**
     * The isFrontCamera flag picks the formula, not info.facing. cameraType only selects which
     * camera's mounting orientation is read.
     */
    public static int getDisplayOrientation(Context context,boolean isFrontCamera,int cameraType) {
        int result;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraType, info);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
        case Surface.ROTATION_0:
            degrees = 0;
            break;
        case Surface.ROTATION_90:
            degrees = 90;
            break;
        case Surface.ROTATION_180:
            degrees = 180;
            break;
        case Surface.ROTATION_270:
            degrees = 270;
            break;
        }
        if (isFrontCamera) {
            result = (info.orientation + degrees) % 360;
            // For example, a front sensor at 270 with the display at 0 gives 360 - 270 = 90. A sum
            // of 0 gives 360 here, which the next modulo folds back to 0.
            result = 360 - result;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        result = result % 360;
        LogUtil.d("getDisplayOrientation, result=" + result);
        return result;
    }

    /**
     * 获取屏幕分辨率
     * 
     * @param context
     * @return
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LogUtil.i("Screen---Width = " + dm.widthPixels + " Height = " + dm.heightPixels + " densityDpi = "
                + dm.densityDpi);
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    // 获取屏幕高宽比
    public static float getScreenRate(Context context) {
        Point screenMetrics = getScreenMetrics(context);

        // Divides height by width in pixels for the current orientation, e.g. 1080 by 1920 gives
        // about 1.78.
        return (float) screenMetrics.y / screenMetrics.x;
    }

}
