/*
 * Response of the word book list calls: the books as Paper entries plus a count.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.social.model.Paper;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class WordBooksResponse extends ServiceResult {
    public List<Paper> papers;
    public int count;
}
