package com.quanevan.tyty.common.thirdparty.iflytek.evaluation.result;

import com.quanevan.tyty.common.thirdparty.iflytek.evaluation.result.entity.SentenceResult;

import java.util.List;

/**
 * A part (or the whole) of the evaluation of a recording: its sentences and total score, or that
 * it was rejected (not the expected text).
 */
public class EvaluateSection {
    public String resultCode;
    /**
     * What was read (a syllable, word, sentence or passage; see eSpeechCategory).
     */
    public String category;
    public boolean isRejected;
    public boolean isLast;
    public float totalScore;
    public List<SentenceResult> sentences;

    public boolean isFinal() {
        return isLast;
    }
}
