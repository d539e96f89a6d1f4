/*
 * Service result wrapping one CourseLesson, returned unchanged by getCourseLesson.
 */
package com.quanevan.service.social.model.offlineCourse;

import com.quanevan.service.common.ServiceResult;

public class CourseLessonResponse extends ServiceResult {
    public CourseLesson courseLesson;

    public CourseLesson getCourseLesson() {
        return courseLesson;
    }
}
