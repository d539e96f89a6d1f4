/*
 * Response carrying a list of RelatedLesson in lessons.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class RelatedLessonResponse extends ServiceResult {
    public List<RelatedLesson> lessons;
}
