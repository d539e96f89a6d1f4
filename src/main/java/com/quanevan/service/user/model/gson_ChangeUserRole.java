package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "ChangeUserRole".
 */
public class gson_ChangeUserRole implements java.io.Serializable {
    public SChangeUserRole ChangeUserRole = new SChangeUserRole();

    public gson_ChangeUserRole() {
    }

    public gson_ChangeUserRole(SChangeUserRole argu) {
        this.ChangeUserRole = argu;
    }
}
