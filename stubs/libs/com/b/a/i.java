/*
 * Stand-in for the Logger library (obfuscated com.b.a.i): a(message, args) formats and logs the message at
 * debug level under the tag set through com.b.a.d; a(object) logs the object.
 */
package com.b.a;

import android.util.Log;

import java.util.IllegalFormatException;

public final class i {
    static volatile String tag = "PRETTY_LOGGER";

    private i() {
    }

    public static void a(String message, Object... args) {
        String text = message;
        if (message != null && args != null && args.length > 0) {
            try {
                text = String.format(message, args);
            } catch (IllegalFormatException e) {
                text = message;
            }
        }
        Log.d(tag, String.valueOf(text));
    }

    public static void a(Object object) {
        Log.d(tag, String.valueOf(object));
    }
}
