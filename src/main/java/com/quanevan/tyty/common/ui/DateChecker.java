package com.quanevan.tyty.common.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the UI.
 */
public class DateChecker {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Parses a date as the server writes it; null when it is not one.
     */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * Whether the given time is still to come.
     */
    public static boolean isNotPassed(String time) {
        Date date = parse(time);
        return date != null && date.getTime() > System.currentTimeMillis();
    }

    /**
     * A duration in milliseconds as mm:ss (h:mm:ss from an hour on).
     */
    public static String formatTime(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * A duration given in seconds, in the milliseconds that formatTime and the players count.
     */
    public static int formatDuration(int seconds) {
        return seconds * 1000;
    }

    /**
     * The date part (yyyy-MM-dd) of a server time; the text itself when it is not a date.
     */
    public static String formatDate(String time) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * Now, as yyyy-MM-dd HH:mm:ss.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Now, as yyyyMMddHHmmss (for file names).
     */
    public static String getDateString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    // The names the screens call for isNotPassed.

    public static boolean check(String time) {
        return isNotPassed(time);
    }

    public static boolean isValid(String time) {
        return isNotPassed(time);
    }
}
