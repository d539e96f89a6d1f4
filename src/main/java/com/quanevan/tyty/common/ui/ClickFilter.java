package com.quanevan.tyty.common.ui;

import android.os.SystemClock;

/**
 * Drops repeated clicks: a click is allowed when at least INTERVAL_MS passed since the last
 * allowed one, so a double tap opens a screen once.
 */
public class ClickFilter {

    public static final long INTERVAL_MS = 500;

    private static long lastClickTime = -INTERVAL_MS;

    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    // The names the screens call for isClickAllowed.

    public static boolean allowClick() {
        return isClickAllowed();
    }

    public static boolean canClick() {
        return isClickAllowed();
    }

    public static boolean isValidClick() {
        return isClickAllowed();
    }

    public static boolean isAllowed() {
        return isClickAllowed();
    }
}
