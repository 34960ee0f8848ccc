package com.module.profilelib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class ProjectUtils {
    /** True when every permission is granted. Nothing is requested. */
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true; // granted at install
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every permission is granted. Otherwise all of them are requested, in the given
     * order, with requestCode, and the answer comes to the activity's onRequestPermissionsResult.
     */
    public static boolean hasMultiplePermissionInManifest(Activity activity, int requestCode, String[] permissions) {
        if (hasPermissions(activity, permissions)) {
            return true;
        }
        activity.requestPermissions(permissions, requestCode);
        return false;
    }
}
