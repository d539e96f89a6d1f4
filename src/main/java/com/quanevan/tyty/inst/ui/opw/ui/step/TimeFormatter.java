package com.quanevan.tyty.inst.ui.opw.ui.step;

import java.util.Locale;

/**
 * Formats a play time in milliseconds as "mm:ss" ("h:mm:ss" from an hour on).
 */
public class TimeFormatter {
    public static String formatTime(int ms) {
        int totalSeconds = Math.max(ms, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
