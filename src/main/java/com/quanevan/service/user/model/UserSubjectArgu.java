package com.quanevan.service.user.model;

import java.util.List;

public class UserSubjectArgu {
    public UserSubjectVos userSubject;

    public UserSubjectArgu(UserSubjectVos userSubject) {
        this.userSubject = userSubject;
    }


    public static class UserSubjectVos {
        public List<String> subjects;
        public String userId;
        public String userName;
        public String role;
    }
}
