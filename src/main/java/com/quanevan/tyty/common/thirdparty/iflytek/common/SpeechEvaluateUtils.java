package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * Texts and scores of speech evaluation.
 */
public class SpeechEvaluateUtils {
    /**
     * The text as it is read: markup (tags in angle brackets) removed, spaces collapsed; "" for
     * null.
     */
    public static String cleanText(String text) {
        if (text == null) return "";
        return text.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
    }

    /**
     * A score (0 to 5, or 0 to 100) rounded to a whole number.
     */
    public static int roundScore(float score) {
        return Math.round(score);
    }
}
