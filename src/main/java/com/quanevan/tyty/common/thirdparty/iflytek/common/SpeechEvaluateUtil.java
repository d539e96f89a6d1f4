package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * The text to evaluate and the score to show, as SpeechEvaluateUtils makes them.
 */
public class SpeechEvaluateUtil {

    public static String normalizeText(String text) {
        return SpeechEvaluateUtils.cleanText(text);
    }

    public static int toScore(float score) {
        return SpeechEvaluateUtils.roundScore(score);
    }
}
