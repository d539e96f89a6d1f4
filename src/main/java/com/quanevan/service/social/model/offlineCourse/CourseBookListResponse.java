package com.quanevan.service.social.model.offlineCourse;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class CourseBookListResponse extends ServiceResult {

    public static class Units {

        public static class CourseLesson {
        }
        public List<CourseBookListResponse.Units.CourseLesson> courseLessons;

        public List<CourseBookListResponse.Units.CourseLesson> getCourseLessons() {
            return courseLessons;
        }
        public String targetColor;

        public String getTargetColor() {
            return targetColor;
        }
        public String title;

        public String getTitle() {
            return title;
        }
    }
    public String snapshotUrl;

    public String getSnapshotUrl() {
        return snapshotUrl;
    }
    public List<CourseBookListResponse.Units> units;

    public List<CourseBookListResponse.Units> getUnits() {
        return units;
    }
}
