/*
 * Enum of two schedule kinds, Calendar and Regular, names capitalised.
 */
package com.quanevan.service.social.model.course;

public enum eScheduleCourseType {
    Calendar,
    Regular;
}
