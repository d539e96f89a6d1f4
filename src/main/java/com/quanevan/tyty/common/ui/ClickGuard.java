package com.quanevan.tyty.common.ui;

/**
 * ClickFilter under the name some screens use.
 */
public final class ClickGuard {

    private ClickGuard() {
    }

    public static boolean canClick() {
        return ClickFilter.canClick();
    }
}
