/*
 * Serializable course reference for a refund: id, title, and the course's open and lecture types.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

import com.quanevan.service.social.model.course.eLectureType;

import com.quanevan.service.social.model.course.eCourseOpenType;

public class SRefundCourse implements java.io.Serializable {
    public String id;
    public String title;
    public eCourseOpenType openType;
    public com.quanevan.service.social.model.course.eLectureType lectureType;
}
