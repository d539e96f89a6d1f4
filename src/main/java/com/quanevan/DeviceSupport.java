package com.quanevan;

import android.content.pm.PackageManager;

import com.quanevan.common.app.AppGlobals;

/**
 * What the device can do.
 */
public class DeviceSupport {

    /**
     * True when the device has no camera, so photos cannot be taken.
     */
    public static boolean isUnsupportedDevice() {
        android.content.Context context = AppGlobals.Providers.AppContextProvider.get();
        return context == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
