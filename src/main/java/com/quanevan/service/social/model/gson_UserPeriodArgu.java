package com.quanevan.service.social.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "UserPeriodArgu".
 */
public class gson_UserPeriodArgu implements java.io.Serializable {
    public UserPeriodArgu UserPeriodArgu = new UserPeriodArgu();

    public gson_UserPeriodArgu() {
    }

    public gson_UserPeriodArgu(UserPeriodArgu argu) {
        this.UserPeriodArgu = argu;
    }
}
