/*
 * Response of getWordList, holding the gates as WordItem entries.
 */
package com.quanevan.service.media.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class WordListResponse extends ServiceResult {
    public List<WordItem> wordList;
}
