/*
 * Service result with a list of lectures, their SArrangedCourse and a total count.
 */
package com.quanevan.service.social.model.course;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class LecturesResponse extends ServiceResult {
    public List<SLecture> lectures;
    public SArrangedCourse course;
    public int total;
}
