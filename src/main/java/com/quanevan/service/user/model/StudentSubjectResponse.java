/*
 * Service result whose nested UserVos is one subject entry: course name, institution, subject, and
 * check and hasSubject flags. UserSubjectArgu sends lists of these.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;

public class StudentSubjectResponse extends ServiceResult {

    public static class UserVos implements java.io.Serializable {
        public String courseName;
        public boolean check;
        public boolean hasSubject;
        public String instId;
        public String subject;
    }
}
