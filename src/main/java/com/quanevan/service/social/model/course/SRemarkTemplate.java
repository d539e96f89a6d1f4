package com.quanevan.service.social.model.course;

import java.io.Serializable;
import java.util.List;

/**
 * A remark template: the scored items (vdoings) a teacher fills in for a student, and the courses
 * it is used for.
 */
public class SRemarkTemplate implements Serializable {
    public String templateId;
    public String templateTitle;
    public boolean enable;
    public List<VdoingsBean> vdoings;
    public List<CoursesBean> courses;

    public static class CoursesBean implements Serializable {
        public String courseId;
        public String courseTitle;
        public boolean select;
    }

    public static class VdoingsBean implements Serializable {
        public String vdoingTitle;
        public int score;
    }
}
