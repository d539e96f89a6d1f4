package com.quanevan.service.user.model;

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
