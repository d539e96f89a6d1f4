package com.quanevan.service.user.model;

import java.util.List;

public class UserSubjectArgu {

    public static class UserSubjectVos {
        public List<String> subjects;
        public String userId;
        public String userName;
        public String role;
    }
}
