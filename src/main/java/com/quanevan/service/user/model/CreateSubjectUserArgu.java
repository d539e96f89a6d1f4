package com.quanevan.service.user.model;

import java.util.List;

public class CreateSubjectUserArgu {

    public static class CreateSubjectUserInner {
        public List<String> subjects;
        public List<SUser> user;

        public void setUser(List<SUser> user) {
            this.user = user;
        }
    }
}
