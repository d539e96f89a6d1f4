package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "Location".
 */
public class gson_Location implements java.io.Serializable {
    public SLocation Location = new SLocation();

    public gson_Location() {
    }

    public gson_Location(SLocation argu) {
        this.Location = argu;
    }
}
