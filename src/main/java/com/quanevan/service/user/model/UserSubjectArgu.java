/*
 * Serializable request wrapping one UserSubjectVos: a user's id, name and role, the subject
 * entries to apply, and how long they last. Validity is given either as an end date or as a day
 * count from a start date. The two setters fill separate fields, and neither one clears the other,
 * so setting both leaves both values in place.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.social.model.eGroupRole;
import java.io.Serializable;

import java.util.List;

public class UserSubjectArgu implements java.io.Serializable {
    public UserSubjectVos userSubject;

    public UserSubjectArgu(UserSubjectVos userSubject) {
        this.userSubject = userSubject;
    }


    public static class UserSubjectVos implements java.io.Serializable {
        public String endDate;
        public int activeDays;
        public String activeStart;

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        /** Valid for activeDays days from activeStart. */
        public void setActiveDay(int activeDays, String activeStart) {
            this.activeDays = activeDays;
            this.activeStart = activeStart;
        }

        public List<StudentSubjectResponse.UserVos> subjects;
        public String userId;
        public String userName;
        public com.quanevan.service.social.model.eGroupRole role;
    }
}
