/*
 * Response of the getLesson, getLessons and getBookLessons calls, holding the lessons.
 */
package com.quanevan.service.media.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class LessonResponse extends ServiceResult {
    public List<SLesson> lessons;
}
