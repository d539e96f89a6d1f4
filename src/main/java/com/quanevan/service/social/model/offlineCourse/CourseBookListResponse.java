/*
 * Service result for a course book: a snapshot URL and a list of units, each with a title, a
 * colour and its lessons. The nested types form a two-level tree, from the response to Units to
 * CourseLesson. They are read through plain getters that return the stored fields, so a null list
 * passes straight through to the caller.
 */
package com.quanevan.service.social.model.offlineCourse;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * A course's book (outline): its cover and its units, each with its lessons.
 */
public class CourseBookListResponse extends ServiceResult {
    public String snapshotUrl;
    public List<Units> units;

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public List<Units> getUnits() {
        return units;
    }

    public static class Units implements java.io.Serializable {
        public String title;
        /** The unit's colour, an ARGB int. */
        public int targetColor;
        public List<CourseLesson> courseLessons;

        public String getTitle() {
            return title;
        }

        public int getTargetColor() {
            return targetColor;
        }

        public List<CourseLesson> getCourseLessons() {
            return courseLessons;
        }

        /**
         * A lesson entry in the book outline; this nested type is distinct from the package's
         * top-level CourseLesson, which holds a lesson's steps.
         */
        public static class CourseLesson implements java.io.Serializable {
            public String id;
            public int lessonIndex;
            public String title;
            public int targetColor;
            public boolean hasPrepare;

            public String getId() {
                return id;
            }

            public int getLessonIndex() {
                return lessonIndex;
            }

            public String getTitle() {
                return title;
            }

            public int getTargetColor() {
                return targetColor;
            }

            public boolean getHasPrepare() {
                return hasPrepare;
            }
        }
    }
}
