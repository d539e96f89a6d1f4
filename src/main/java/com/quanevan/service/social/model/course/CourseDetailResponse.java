package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

public class CourseDetailResponse extends ServiceResult {
    public SCourseArgu courseDetail;
}
