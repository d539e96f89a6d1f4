/*
 * Course status with three values: not_start, done and doing.
 */
package com.quanevan.service.social.model.course;

/**
 * @ClassName eCourseStatus
 */
public enum eCourseStatus {
    not_start,
    done,
    doing
}
