/*
 * Stand-in for the Aliyun player view's TimeFormater (com.aliyun.vodplayerview.utils): a duration in
 * milliseconds as mm:ss, or hh:mm:ss from an hour on.
 */
package com.aliyun.vodplayerview.utils;

import java.util.Locale;

public final class TimeFormater {
    private TimeFormater() {
    }

    public static String formatMs(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
