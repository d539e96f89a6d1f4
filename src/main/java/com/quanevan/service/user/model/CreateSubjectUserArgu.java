package com.quanevan.service.user.model;

import java.util.List;

public class CreateSubjectUserArgu {
    public CreateSubjectUserInner userSubject;

    public CreateSubjectUserArgu(CreateSubjectUserInner userSubject) {
        this.userSubject = userSubject;
    }


    public static class CreateSubjectUserInner {
        public List<String> subjects;
        public List<SUser> user;

        public void setUser(List<SUser> user) {
            this.user = user;
        }
    }
}
