/*
 * Stand-in for the debug logger (com.debug.log.DebugLogger): log(format, args) formats the message and
 * writes it to the Android log at debug level.
 */
package com.debug.log;

import android.util.Log;

import java.util.IllegalFormatException;

public final class DebugLogger {
    private static final String TAG = "DebugLogger";

    private DebugLogger() {
    }

    public static void log(String format, Object... args) {
        String text = format;
        if (format != null && args != null && args.length > 0) {
            try {
                text = String.format(format, args);
            } catch (IllegalFormatException e) {
                text = format;
            }
        }
        Log.d(TAG, String.valueOf(text));
    }
}
