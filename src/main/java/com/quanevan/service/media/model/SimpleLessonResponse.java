/*
 * Response of the getSimpleLessons and getPlayHistory calls, holding simpleLessons.
 */
package com.quanevan.service.media.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class SimpleLessonResponse extends ServiceResult {
    public List<SSimpleLesson> simpleLessons;
}
