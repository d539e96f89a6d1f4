package com.quanevan.tyty.common.ui;

import android.text.SpannableString;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/**
 * Small text helpers of the UI.
 */
public class StringUtils2 {

    /**
     * Null, empty or only blanks.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * Drops the characters that an input field of the app does not take: emoji and other
     * characters outside the basic plane.
     */
    public static String filterText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.charCount(codePoint) == 1) {
                out.append((char) codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return out.toString();
    }

    /**
     * Splits styled text into its lines, each keeping its styles.
     */
    public static List<Spanned> splitLines(CharSequence text) {
        List<Spanned> lines = new ArrayList<>();
        if (text == null) {
            return lines;
        }
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == '\n') {
                lines.add(new SpannableString(text.subSequence(start, i)));
                start = i + 1;
            }
        }
        return lines;
    }

    // The names the screens call for isEmpty.

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    public static boolean isEmptyString(String text) {
        return isEmpty(text);
    }

    public static boolean isBlankDate(String date) {
        return isEmpty(date);
    }

    /**
     * An id that names nothing: empty, or "0".
     */
    public static boolean isEmptyId(String id) {
        return isEmpty(id) || "0".equals(id.trim());
    }
}
