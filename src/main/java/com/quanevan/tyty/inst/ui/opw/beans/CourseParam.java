package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;

import java.io.Serializable;

/**
 * What the course outline shows: the course, its background and title pictures and its units
 * with their lessons.
 */
public class CourseParam implements Serializable {
    public final String courseId;
    public final String backPhotoUrl;
    public final String titlePhotoUrl;
    public final CourseBookListResponse books;

    public CourseParam(String courseId, String backPhotoUrl, String titlePhotoUrl, CourseBookListResponse books) {
        this.courseId = courseId;
        this.backPhotoUrl = backPhotoUrl;
        this.titlePhotoUrl = titlePhotoUrl;
        this.books = books;
    }
}
