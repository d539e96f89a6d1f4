/*
 * Serializable bundle of a series id, its title and background pictures and its list of courses.
 */
package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.CourseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the course list of a series shows: the series, its pictures and its courses.
 */
public class SeriesParam implements Serializable {
    public final String seriesId;
    public final String titlePhotoUrl;
    public final String backPhotoUrl;
    public final ArrayList<CourseResponse.Course> courses;

    public SeriesParam(String seriesId, String titlePhotoUrl, String backPhotoUrl, List<CourseResponse.Course> courses) {
        this.seriesId = seriesId;
        this.titlePhotoUrl = titlePhotoUrl;
        this.backPhotoUrl = backPhotoUrl;
        // The courses are copied into a new ArrayList, so later changes to the caller's list do
        // not show here, and a null list becomes an empty one, so courses is never null.
        this.courses = courses != null ? new ArrayList<>(courses) : new ArrayList<>();
    }
}
