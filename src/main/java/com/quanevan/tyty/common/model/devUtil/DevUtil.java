/*
 * Reports facts about the device: the processor name read from /proc/cpuinfo, falling back to the
 * build's hardware name, and the screen width in pixels from an activity's resources.
 */
package com.quanevan.tyty.common.model.devUtil;

import android.app.Activity;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * What the device is.
 */
public class DevUtil {
    /**
     * The processor's name: the "Hardware" line of /proc/cpuinfo, else Build.HARDWARE; null when
     * unknown.
     */
    public static String getCpuName() {
        // try-with-resources closes the reader; any read error falls through to Build.HARDWARE.
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int i = line.indexOf(':');
                    // "Hardware : abc" gives "abc". A Hardware line without a colon is skipped,
                    // and the search goes on.
                    if (i >= 0) return line.substring(i + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when the file is unreadable or has no usable Hardware line.
        return Build.HARDWARE;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
