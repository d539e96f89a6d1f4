package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "data".
 */
public class gson_EditSubjectInfo implements java.io.Serializable {
    public EditSubjectArgu data = new EditSubjectArgu();

    public gson_EditSubjectInfo() {
    }

    public gson_EditSubjectInfo(EditSubjectArgu argu) {
        this.data = argu;
    }
}
