/*
 * Accumulates the words of a recogniser's partial results through appendResults and is ended by
 * finish or setError. getText concatenates the words with nothing between them. It reports no
 * score: score, scored count and score level are all 0. Its category and level are fixed, its
 * result id is the audio id, and its spannable text is the plain recognised text without
 * colouring.
 */
package com.quanevan.tyty.common.thirdparty.iflytek.speechrecongnizer;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import com.iflytek.cloud.SpeechError;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechEvaluateResultApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The text recognised in one recording, gathered from the recogniser's partial results.
 */
public class RecognizeResult implements SpeechEvaluateResultApi {
    private final String audioId;
    private final String expectedText;
    private final List<String> words = new ArrayList<>();
    /**
     * Set by finish or setError; until then the result is neither ready nor passed.
     */
    private boolean finished;
    private SpeechError error;

    public RecognizeResult(Context context, String audioId, String expectedText) {
        this.audioId = audioId;
        this.expectedText = expectedText;
    }

    public void appendResults(List<String> results) {
        if (results != null) words.addAll(results);
    }

    public void finish() {
        finished = true;
    }

    public void setError(SpeechError error) {
        this.error = error;
        // An error also ends the result, so it counts as finished while isReady and isPassed stay
        // false.
        this.finished = true;
    }

    public String getText() {
        StringBuilder sb = new StringBuilder();
        // Words are joined with no separator: ["hello", "world"] gives "helloworld".
        for (String w : words) sb.append(w);
        return sb.toString();
    }

    @Override
    public String getCategory() {
        return "recognition";
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public boolean isReady() {
        // Only a finish without error is needed, so an empty recognition is ready but not passed.
        return finished && error == null;
    }

    /**
     * Something was recognised without an error.
     */
    @Override
    public boolean isPassed() {
        return finished && error == null && !words.isEmpty();
    }

    @Override
    public SpeechError getError() {
        return error;
    }

    @Override
    public String getResultId() {
        return audioId;
    }

    @Override
    public float getAverageScore() {
        return 0;
    }

    @Override
    public int getScoredCount() {
        return 0;
    }

    @Override
    public int getScoreLevel() {
        return 0;
    }

    @Override
    public SpannableStringBuilder buildSpannableText(Resources resources) {
        return new SpannableStringBuilder(getText());
    }
}
