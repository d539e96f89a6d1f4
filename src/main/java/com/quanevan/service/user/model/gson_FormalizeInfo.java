package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "data".
 */
public class gson_FormalizeInfo implements java.io.Serializable {
    public FormalizeUserArgu data = new FormalizeUserArgu();

    public gson_FormalizeInfo() {
    }

    public gson_FormalizeInfo(FormalizeUserArgu argu) {
        this.data = argu;
    }
}
