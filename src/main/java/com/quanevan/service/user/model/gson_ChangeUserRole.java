package com.quanevan.service.user.model;

/**
 * Request body: the argument under the member "ChangeUserRole".
 */
public class gson_ChangeUserRole {
    public SChangeUserRole ChangeUserRole = new SChangeUserRole();

    public gson_ChangeUserRole() {
    }

    public gson_ChangeUserRole(SChangeUserRole argu) {
        this.ChangeUserRole = argu;
    }
}
