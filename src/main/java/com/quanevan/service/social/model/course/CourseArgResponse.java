/*
 * Service result wrapping one SCourseArgu detail; CourseDetailResponse extends it.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

public class CourseArgResponse extends ServiceResult {
    public SCourseArgu courseDetail;
}
