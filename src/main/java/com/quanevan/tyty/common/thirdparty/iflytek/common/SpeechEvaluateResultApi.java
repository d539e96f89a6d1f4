package com.quanevan.tyty.common.thirdparty.iflytek.common;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import com.iflytek.cloud.SpeechError;

/**
 * The result of evaluating (or recognising) one spoken text.
 */
public interface SpeechEvaluateResultApi {
    String getCategory();

    int getLevel();

    boolean isReady();

    boolean isPassed();

    SpeechError getError();

    String getResultId();

    float getAverageScore();

    int getScoredCount();

    int getScoreLevel();

    /**
     * The text coloured by how well each word was spoken.
     */
    SpannableStringBuilder buildSpannableText(Resources resources);

    /**
     * The translation of the evaluated text, line by line ("\r\n" between lines), when the
     * text has one; null otherwise.
     */
    default String getTranslation() {
        return null;
    }

    // the same under the names that callers use

    default float getScore() {
        return getAverageScore();
    }

    default float getTotalScore() {
        return getAverageScore();
    }

    default boolean isSuccess() {
        return isPassed();
    }

    default String getId() {
        return getResultId();
    }

    default SpannableStringBuilder toSpannable(Resources resources) {
        return buildSpannableText(resources);
    }
}
