package com.quanevan.service.social.model;

import java.io.Serializable;

import java.util.List;

/**
 * Request body of a warning push: the warned users and the kind of warning.
 */
public class gson_WarnPushArgu implements java.io.Serializable {
    public List<SWarnPushUser> users;
    public String type;

    public gson_WarnPushArgu(List<SWarnPushUser> users, String type) {
        this.users = users;
        this.type = type;
    }

    /** A warned student and what the warning tells: hours left and/or days left of a course. */
    public static class SWarnPushUser implements java.io.Serializable {
        public String userId;
        public String userName;
        public String courseId;
        public String courseTitle;
        public String available;
        public String remainDays;
        /** "all": warned for both hours and days, "duration": for days only, else for hours. */
        public String buyCourseType;

        public boolean showRemainDay() {
            return "duration".equals(buyCourseType);
        }

        public boolean showAll() {
            return "all".equals(buyCourseType);
        }
    }
}
