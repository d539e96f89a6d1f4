package com.quanevan.tyty.common.tools;

import android.content.Context;

import com.quanevan.DeviceSupport;
import com.quanevan.tyty.common.ui.ViewUtils;

/**
 * What the device is: its screen width (set when the app starts), whether it is a tablet, and
 * whether it can run the teaching flow.
 */
public class DeviceUtils {
    /**
     * Width of the screen in pixels; AppRuntime.init sets it.
     */
    public static int screenWidth;

    public static boolean isTablet(Context context) {
        return ViewUtils.isTablet(context);
    }

    /**
     * The device has what the teaching flow needs (a camera).
     */
    public static boolean checkDevice(Context context) {
        return !DeviceSupport.isUnsupportedDevice();
    }
}
