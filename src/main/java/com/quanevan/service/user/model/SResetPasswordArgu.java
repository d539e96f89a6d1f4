/*
 * Serializable pair of a user id and a password, wrapped by gson_ResetPasswordArgu.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class SResetPasswordArgu implements java.io.Serializable {
    public String userId;
    public String password;
}
