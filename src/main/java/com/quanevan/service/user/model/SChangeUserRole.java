/*
 * Serializable holder of one role string, wrapped by gson_ChangeUserRole.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class SChangeUserRole implements java.io.Serializable {
    public String role;
}
