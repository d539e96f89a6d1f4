/*
 * Asks the package manager for a package's info; if the lookup succeeds the app is installed, and
 * a missing package gives false.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Other apps on the device.
 */
public class PackageUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
