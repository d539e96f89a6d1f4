/*
 * Stand-in for Umeng crash reporting (com.umeng.umcrash.UMCrash): no crash service here; the registered
 * callback's text is written to the log with an uncaught exception before the previous handler runs (once,
 * and not when that handler handed the exception over).
 */
package com.umeng.umcrash;

import android.util.Log;

public final class UMCrash {
    private static volatile UMCrashCallback callback;
    private static volatile boolean installed;

    private UMCrash() {
    }

    public static synchronized void registerUMCrashCallback(UMCrashCallback crashCallback) {
        callback = crashCallback;
        if (installed) return;
        installed = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            UMCrashCallback cb = callback;
            if (cb != null) {
                try {
                    Log.e("UMCrash", cb.onCallback(), error);
                } catch (RuntimeException ignored) {
                }
            }
            // handed on once, and never back to the handler that handed it over (the app's own
            // handler, set again at a second start, may pass its errors here)
            if (previous != null && !handedOverBy(previous)) previous.uncaughtException(thread, error);
        });
    }

    /** Whether the handler is in the call chain of this error: it handed the error over. */
    private static boolean handedOverBy(Thread.UncaughtExceptionHandler handler) {
        String name = handler.getClass().getName();
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            if (e.getClassName().equals(name) && e.getMethodName().equals("uncaughtException")) return true;
        }
        return false;
    }
}
