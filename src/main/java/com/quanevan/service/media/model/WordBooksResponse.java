package com.quanevan.service.media.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class WordBooksResponse extends ServiceResult {
    public List<String> papers;
    public int count;
}
