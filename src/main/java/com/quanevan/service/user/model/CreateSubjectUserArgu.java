/*
 * Argument wrapping one CreateSubjectUserInner under userSubject, which lists users and subjects
 * and their validity, given either as an end date or as a day count from a start.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

import java.util.List;

public class CreateSubjectUserArgu implements java.io.Serializable {
    public CreateSubjectUserInner userSubject;

    public CreateSubjectUserArgu(CreateSubjectUserInner userSubject) {
        this.userSubject = userSubject;
    }


    public static class CreateSubjectUserInner implements java.io.Serializable {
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

        /**
         * subjects has no setter and is set directly as a field.
         */
        public List<SSubject> subjects;
        public List<SUser> user;

        public void setUser(List<SUser> user) {
            this.user = user;
        }
    }
}
