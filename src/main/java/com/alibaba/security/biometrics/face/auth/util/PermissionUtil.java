package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;

public class PermissionUtil {

    /** PackageManager.PERMISSION_GRANTED (0) when this app holds the permission. */
    public static int checkPermission(Context context, String permission) {
        // During an IPC call this also grants when the caller holds the permission.
        return context.checkCallingOrSelfPermission(permission);
    }
}
