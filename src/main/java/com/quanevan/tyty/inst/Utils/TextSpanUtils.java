package com.quanevan.tyty.inst.Utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Two-part texts in which one part gets its own colour; the other keeps the view's colour.
 */
public class TextSpanUtils {

    public static void setTextWithColoredTail(TextView view, String head, String tail, int tailColor) {
        view.setText(colored(head + tail, head.length(), head.length() + tail.length(), tailColor));
    }

    public static void setTextWithColoredHead(TextView view, String head, String tail, int headColor) {
        view.setText(colored(head + tail, 0, head.length(), headColor));
    }

    /** The text in the given colour, followed by the suffix in the view's colour. */
    public static void setTextWithSuffix(TextView view, String text, String suffix, int textColor) {
        view.setText(colored(text + suffix, 0, text.length(), textColor));
    }

    private static SpannableString colored(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
