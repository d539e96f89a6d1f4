package com.quanevan.service.social.model.course;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;

/**
 * Whether a course is part of a running activity (then editing or charging it needs a warning).
 */
public class CourseActivityResponse extends ServiceResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public boolean isInActivity;
    }
}
