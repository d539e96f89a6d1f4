/*
 * A service answer listing SRefundCourse entries under courses.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class RefundCourseResponse extends ServiceResult {
    public List<SRefundCourse> courses;
}
