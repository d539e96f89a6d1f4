package com.quanevan.service.social.model.course;

/**
 * How a course is opened: a series course, or (null) an ordinary one.
 */
public enum eCourseOpenType {
    seriesCourses
}
