package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "UserIdsArgu".
 */
public class gson_UserIdsArgu implements java.io.Serializable {
    public UserIdsArgu UserIdsArgu;

    public gson_UserIdsArgu() {
    }

    public gson_UserIdsArgu(UserIdsArgu argu) {
        this.UserIdsArgu = argu;
    }
}
