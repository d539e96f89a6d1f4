/*
 * Service result that holds SCourseEndLog entries in infoList.
 */
package com.quanevan.service.social.model.course;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class CourseEndLogResponse extends ServiceResult {
    public java.util.List<SCourseEndLog> infoList;
}
