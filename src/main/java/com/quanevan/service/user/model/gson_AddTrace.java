package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "data".
 */
public class gson_AddTrace implements java.io.Serializable {
    public AddTraceArgu data = new AddTraceArgu();

    public gson_AddTrace() {
    }

    public gson_AddTrace(AddTraceArgu argu) {
        this.data = argu;
    }
}
