package com.quanevan.service.user.model;

public class UserIdsArgu {
    public String[] userIds;

    public UserIdsArgu(String[] userIds) {
        this.userIds = userIds;
    }
}
