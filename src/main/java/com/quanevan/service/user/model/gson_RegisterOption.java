package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "RegisterOption".
 */
public class gson_RegisterOption implements java.io.Serializable {
    public RegisterOption RegisterOption = new RegisterOption();

    public gson_RegisterOption() {
    }

    public gson_RegisterOption(RegisterOption argu) {
        this.RegisterOption = argu;
    }
}
