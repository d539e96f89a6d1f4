/*
 * Service result with one SArrangedCourse field and a separate list of SArrangedCourse entries.
 */
package com.quanevan.service.social.model.course;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class ArrangedCourseResponse extends ServiceResult {
    public SArrangedCourse course;
    public List<SArrangedCourse> courses;
}
