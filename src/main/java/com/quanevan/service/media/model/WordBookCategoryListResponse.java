/*
 * Response carrying the list of word book categories.
 */
package com.quanevan.service.media.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class WordBookCategoryListResponse extends ServiceResult {
    public List<WordBookCategory> categories;
}
