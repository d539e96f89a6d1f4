/*
 * Wraps an SResetPasswordArgu. The default constructor supplies an empty one, while the other
 * constructor stores the given object as is, even when it is null.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "ResetPasswordArgu".
 */
public class gson_ResetPasswordArgu implements java.io.Serializable {
    public SResetPasswordArgu ResetPasswordArgu = new SResetPasswordArgu();

    public gson_ResetPasswordArgu() {
    }

    public gson_ResetPasswordArgu(SResetPasswordArgu argu) {
        this.ResetPasswordArgu = argu;
    }
}
