package com.quanevan.service.social.model;

import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;

public class SRefundCourse {
    public String title;
    public eCourseOpenType openType;
    public String lectureType;
}
