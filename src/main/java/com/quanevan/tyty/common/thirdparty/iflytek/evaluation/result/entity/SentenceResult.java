package com.quanevan.tyty.common.thirdparty.iflytek.evaluation.result.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The evaluation of one spoken sentence: its words, and whether it was wrong as a whole.
 */
public class SentenceResult {
    public String content;
    public List<WordResult> words = new ArrayList<>();
    public int wordCount;
    public boolean isError;
}
