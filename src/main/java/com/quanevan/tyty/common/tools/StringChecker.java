package com.quanevan.tyty.common.tools;

/**
 * Checks of typed text.
 */
public class StringChecker {

    /**
     * Only digits (at least one).
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }
}
