/*
 * Enum of live lecture kinds: all, patrolLecture and teacherLecture.
 */
package com.quanevan.service.social.model.course;

public enum eLiveLectureType {
    all,
    patrolLecture,
    teacherLecture;
}
