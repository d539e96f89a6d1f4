/*
 * Serializable array of user ids with an optional group id. The one-argument constructor leaves
 * groupId null. gson_UserIdsArgu wraps it.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class UserIdsArgu implements java.io.Serializable {
    public String groupId;

    public UserIdsArgu(String groupId, String[] userIds) {
        this.groupId = groupId;
        this.userIds = userIds;
    }

    public String[] userIds;

    public UserIdsArgu(String[] userIds) {
        this.userIds = userIds;
    }
}
