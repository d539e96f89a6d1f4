/*
 * Carries the old password, the new password and its repeat in a nested Argu that is created along
 * with the wrapper, so callers set the three strings directly on ChangePasswordOption.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "ChangePasswordOption".
 */
public class gson_ChangePasswordOption implements java.io.Serializable {
    public Argu ChangePasswordOption = new Argu();

    public gson_ChangePasswordOption() {
    }

    public static class Argu implements java.io.Serializable {
        public String oldPassword;
        public String newPassword;
        public String repeatNewPassword;
    }
}
