package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * A live lecture's teaching material (or a user's): a page of its items and their count.
 */
public class LiveContentResponse extends ServiceResult {
    public List<SLiveContent> contents;
    public int count;
}
