package com.quanevan.tyty.inst.ui.manage.model;

/**
 * What a lesson-record search looks for: a student's name, a course, or a lecture status.
 */
public enum eLessonRecordSearchType {
    student, course, status
}
