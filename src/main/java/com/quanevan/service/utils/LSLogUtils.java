/*
 * Writes debug and error lines to Android's Log under a fixed tag or a suffixed variant of it,
 * running each pattern through the private format helper first. The methods that take a tag skip
 * both the fixed tag and formatting, and log the message as given, with null shown as "null".
 */
package com.quanevan.service.utils;

import android.util.Log;

/**
 * The app's log lines, one tag per area. A message with arguments is a String.format pattern.
 */
public class LSLogUtils {
    private static final String TAG = "LS_ANDROID";

    private static String format(String fmt, Object... args) {
        // With no arguments the pattern is left unformatted, so text such as "50% done" is logged
        // literally instead of throwing; a null pattern becomes "null".
        if (fmt == null || args == null || args.length == 0) {
            return String.valueOf(fmt);
        }
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            return fmt;
        }
    }

    public static void d(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    /**
     * A call with a single String and no extra arguments resolves here rather than to the varargs
     * form, because Java tries fixed-arity overloads first, so that text is never formatted.
     */
    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String fmt, Object... args) {
        Log.e(TAG, format(fmt, args));
    }

    public static void dAli(String fmt, Object... args) {
        Log.d(TAG + "_ALI", format(fmt, args));
    }

    public static void dUpload(String fmt, Object... args) {
        Log.d(TAG + "_UPLOAD", format(fmt, args));
    }

    public static void dLive(String fmt, Object... args) {
        Log.d(TAG + "_LIVE", format(fmt, args));
    }

    public static void dTim(String fmt, Object... args) {
        Log.d(TAG + "_TIM", format(fmt, args));
    }

    public static void dTwb(String fmt, Object... args) {
        Log.d(TAG + "_TWB", format(fmt, args));
    }

    public static void point(String fmt, Object... args) {
        Log.d(TAG + "_POINT", format(fmt, args));
    }

    public static void smartClassroom(String fmt, Object... args) {
        Log.d(TAG + "_SMART_CLASSROOM", format(fmt, args));
    }

    public static void financeError(String fmt, Object... args) {
        Log.e(TAG + "_FINANCE", format(fmt, args));
    }

    public static void dTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void dTagAli(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void dTimTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void dTwbTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void dLiveTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Joins place and message with a colon and applies no formatting: "load" and "empty" become
     * "load: empty".
     */
    public static void logicError(String where, String msg) {
        Log.e(TAG + "_LOGIC", where + ": " + msg);
    }
}
