/*
 * Builds styled strings in which each non-overlapping occurrence of given substrings gets a
 * colour, and optionally a pixel size or a tap handler. The varargs highlight does the matching,
 * and every other method funnels into it. The size and tap variants then scan the same occurrences
 * again and stack a second span on each colour span. Matching is plain and case-sensitive. A null
 * text gives an empty string, and null or empty parts are skipped.
 */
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
        // Wrapping the one part in an array lets the varargs overload handle a null or empty part.
        return highlight(text, color, new String[]{part});
    }

    /**
     * The text with every occurrence of part in the colour and the size (px).
     */
    public static SpannableString highlight(String text, String part, int color, float sizePx) {
        // The colour spans are laid first; the loop below then puts size spans over exactly the
        // same ranges.
        SpannableString result = highlight(text, part, color);
        // An empty part must be skipped here: indexOf("", at) returns at, so the step would never
        // advance and the loop would not end.
        if (text != null && part != null && !part.isEmpty()) {
            for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + part.length())) {
                // The cast truncates the size, so 14.7f becomes a 14 px span.
                result.setSpan(new AbsoluteSizeSpan((int) sizePx), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /**
     * The text with every occurrence of each part in the colour.
     */
    public static SpannableString highlight(String text, int color, String... parts) {
        // A null text still yields an empty SpannableString, so callers can always hand the result
        // to setText.
        SpannableString result = new SpannableString(text == null ? "" : text);
        if (text == null || parts == null) {
            return result;
        }
        for (String part : parts) {
            // An empty part is skipped because its search would return the same index forever.
            if (part == null || part.isEmpty()) {
                continue;
            }
            // Each search restarts at the end of the previous match, so matches never overlap:
            // "aba" in "ababa" is found at 0 only, not also at 2.
            for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + part.length())) {
                result.setSpan(new ForegroundColorSpan(color), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    // The names the screens call for highlight.

    public static SpannableString colorize(String text, int color, String[] parts) {
        return highlight(text, color, parts);
    }

    public static SpannableString highlightWords(String text, int color, String[] parts) {
        return highlight(text, color, parts);
    }

    /**
     * highlightWords; a tap on a highlighted part calls onClick (none when null).
     */
    public static SpannableString highlightWords(String text, int color, String[] parts, android.view.View.OnClickListener onClick) {
        SpannableString result = highlight(text, color, parts);
        // Each occurrence gets its own ClickableSpan, and all of them forward to the one listener
        // with the tapped view.
        if (onClick != null && text != null && parts != null) {
            for (String part : parts) {
                if (part == null || part.isEmpty()) {
                    continue;
                }
                for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + part.length())) {
                    result.setSpan(new android.text.style.ClickableSpan() {
                        @Override
                        public void onClick(android.view.View widget) {
                            onClick.onClick(widget);
                        }
                    }, at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return result;
    }

    /**
     * Only colours the parts, in the same way as highlight; no click span is added.
     */
    public static SpannableString highlightWithLink(String text, int color, String... parts) {
        return highlight(text, color, parts);
    }

    public static SpannableString highlightPair(String text, int color, String first, String second) {
        return highlight(text, color, first, second);
    }

    public static SpannableString highlightBoth(String text, int color, String first, String second) {
        return highlight(text, color, first, second);
    }

    public static SpannableString createColored(String text, String part, int color) {
        return highlight(text, part, color);
    }

    public static SpannableString createSpan(String text, String part, int color, float sizePx) {
        return highlight(text, part, color, sizePx);
    }

    public static SpannableString create(String text, String part, int color, float sizePx) {
        return highlight(text, part, color, sizePx);
    }

    public static SpannableString highlightSized(String text, String part, int color, float sizePx) {
        return highlight(text, part, color, sizePx);
    }

    public static SpannableString build(String text, String part, int color, float sizePx) {
        return highlight(text, part, color, sizePx);
    }

    /**
     * The text with the links in the colour (a text to be shown with its links).
     */
    public static android.text.SpannableStringBuilder build(android.content.Context context, String text, int color, String[] links) {
        // The spans are copied into a builder that can be changed, so callers can append to the
        // result or edit it.
        return new android.text.SpannableStringBuilder(highlight(text, color, links));
    }
}
