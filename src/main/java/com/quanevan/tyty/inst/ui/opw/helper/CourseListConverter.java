/*
 * Copies a course list into a new ArrayList with null entries dropped; a null input gives an empty
 * list.
 */
package com.quanevan.tyty.inst.ui.opw.helper;

import com.quanevan.service.social.model.course.SCourseArgu;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares a course list for the class screens: null entries dropped.
 */
public class CourseListConverter {
    /**
     * The result is always a fresh list, so callers may change it freely.
     */
    public static List<SCourseArgu> convert(List<SCourseArgu> courses) {
        List<SCourseArgu> result = new ArrayList<>();
        if (courses != null) {
            for (SCourseArgu course : courses) {
                if (course != null) {
                    result.add(course);
                }
            }
        }
        return result;
    }
}
