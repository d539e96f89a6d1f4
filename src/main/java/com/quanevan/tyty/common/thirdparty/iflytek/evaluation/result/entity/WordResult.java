package com.quanevan.tyty.common.thirdparty.iflytek.evaluation.result.entity;

import java.util.List;

/**
 * The evaluation of one spoken word: the word, its score (0 to 5) and its syllables.
 */
public class WordResult {
    public String content;
    public float score;
    public List<String> syllables;
    /**
     * How each part of the word was read; null when the word was not read.
     */
    public List<String> details;
}
