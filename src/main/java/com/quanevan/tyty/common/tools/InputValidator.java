package com.quanevan.tyty.common.tools;

/**
 * Checks of what a user typed into an input dialog.
 */
public class InputValidator {

    /**
     * Only digits (at least one): see StringChecker.isNumeric.
     */
    public static boolean isNumeric(String text) {
        return StringChecker.isNumeric(text);
    }
}
