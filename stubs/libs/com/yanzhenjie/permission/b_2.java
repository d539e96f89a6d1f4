/*
 * Stand-in for AndPermission's entry (com.yanzhenjie.permission, obfuscated b_2): a(activity) starts a
 * permission request (g); a(activity, permissions) = hasAlwaysDeniedPermission: some permission is not
 * held and Android would show no rationale for it.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class b_2 {
    private b_2() {
    }

    public static g a(Activity activity) {
        return new g(activity);
    }

    public static boolean a(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
