package com.quanevan.tyty.common.tools;

import java.util.Locale;

/**
 * Play times as text.
 */
public class TimeFormatter {
    /**
     * Milliseconds as "mm:ss" ("h:mm:ss" from an hour on).
     */
    public static String formatTime(int millis) {
        int seconds = Math.max(0, millis / 1000);
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** The app clock's time in the pattern (e.g. "yyyy-MM-dd": today). */
    public static String format(String pattern) {
        return DateUtils.formatter.format(new java.util.Date(DateUtils.nowMillis()), pattern);
    }
}
