package com.quanevan.service.media.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class RelatedLessonResponse extends ServiceResult {
    public List<String> lessons;
}
