package com.quanevan.tyty.common.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Colours parts of a text.
 */
public class HighlightText {

    /**
     * The text with every occurrence of part in the colour.
     */
    public static SpannableString highlight(String text, String part, int color) {
        return highlight(text, color, new String[]{part});
    }

    /**
     * The text with every occurrence of part in the colour and the size (px).
     */
    public static SpannableString highlight(String text, String part, int color, float sizePx) {
        SpannableString result = highlight(text, part, color);
        if (text != null && part != null && !part.isEmpty()) {
            for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + part.length())) {
                result.setSpan(new AbsoluteSizeSpan((int) sizePx), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /**
     * The text with every occurrence of each part in the colour.
     */
    public static SpannableString highlight(String text, int color, String... parts) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        if (text == null || parts == null) {
            return result;
        }
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + part.length())) {
                result.setSpan(new ForegroundColorSpan(color), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }
}
