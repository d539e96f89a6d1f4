package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "data".
 */
public class gson_AddTracer implements java.io.Serializable {
    public AddTracerArgu data = new AddTracerArgu();

    public gson_AddTracer() {
    }

    public gson_AddTracer(AddTracerArgu argu) {
        this.data = argu;
    }
}
