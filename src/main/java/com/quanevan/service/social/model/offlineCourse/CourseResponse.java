/*
 * Carries a course list reply on top of ServiceResult: count and total numbers, a list of Course
 * entries and two photo URLs, each behind a plain getter and setter. Course is the per-item
 * record, holding id, title, photo URL, lessonNumber, IsRelease, courseIndex, two date strings, a
 * snapshot URL and a list of CoursePrice entries. Nothing here checks or derives any value;
 * callers get back exactly what was stored.
 */
package com.quanevan.service.social.model.offlineCourse;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.CoursePrice;

import java.io.Serializable;
import java.util.List;

public class CourseResponse extends ServiceResult {

    /**
     * Unset int fields stay 0 and unset object fields stay null; no getter supplies a default.
     */
    private int count;
    private int total;
    private List<Course> courseList;
    private String appTitlePhotoUrl;
    private String appBackPhotoUrl;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getAppTitlePhotoUrl() {
        return appTitlePhotoUrl;
    }

    public void setAppTitlePhotoUrl(String appTitlePhotoUrl) {
        this.appTitlePhotoUrl = appTitlePhotoUrl;
    }

    public String getAppBackPhotoUrl() {
        return appBackPhotoUrl;
    }

    public void setAppBackPhotoUrl(String appBackPhotoUrl) {
        this.appBackPhotoUrl = appBackPhotoUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it change this response.
     */
    public List<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    /**
     * Because Course is Serializable, serializing one also serializes coursePrices. That succeeds
     * only if the list and each CoursePrice element can be serialized too.
     */
    public static class Course implements Serializable {

        private String courseId;
        private String courseTitle;
        private String photoUrl;
        private int lessonNumber;
        private int IsRelease;
        private int courseIndex;
        /**
         * Both dates are kept as unparsed strings; no format is checked or converted here.
         */
        private String releaseDate;
        private String dateCreated;
        private String snapshotUrl;
        private List<CoursePrice> coursePrices;

        /**
         * Returns the stored list, not a copy, so edits through it reach this Course.
         */
        public List<CoursePrice> getCoursePrices() {
            return coursePrices;
        }

        public void setCoursePrices(List<CoursePrice> coursePrices) {
            this.coursePrices = coursePrices;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public void setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public int getLessonNumber() {
            return lessonNumber;
        }

        public void setLessonNumber(int lessonNumber) {
            this.lessonNumber = lessonNumber;
        }

        public int getIsRelease() {
            return IsRelease;
        }

        /**
         * The parameter is named isRelease, unlike the field IsRelease, so the assignment needs no
         * this qualifier.
         */
        public void setIsRelease(int isRelease) {
            IsRelease = isRelease;
        }

        public int getCourseIndex() {
            return courseIndex;
        }

        public void setCourseIndex(int courseIndex) {
            this.courseIndex = courseIndex;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public void setReleaseDate(String releaseDate) {
            this.releaseDate = releaseDate;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public void setSnapshotUrl(String snapshotUrl) {
            this.snapshotUrl = snapshotUrl;
        }

        public String getSnapshotUrl() {
            return snapshotUrl;
        }
    }
}
