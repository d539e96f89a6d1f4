package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "data".
 */
public class gson_EditIntendInfo implements java.io.Serializable {
    public EditIntendUserInfoArgu data = new EditIntendUserInfoArgu();

    public gson_EditIntendInfo() {
    }

    public gson_EditIntendInfo(EditIntendUserInfoArgu argu) {
        this.data = argu;
    }
}
