package com.quanevan.service.social.model;

import java.io.Serializable;

import com.quanevan.service.user.model.Remind;

/**
 * Request body: the argument under the member "Remind".
 */
public class gson_Remind implements java.io.Serializable {
    public Remind Remind = new Remind();

    public gson_Remind() {
    }

    public gson_Remind(Remind argu) {
        this.Remind = argu;
    }
}
