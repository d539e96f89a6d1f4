package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "data".
 */
public class gson_AddIntentionStudents implements java.io.Serializable {
    public AddIntentionStudents data = new AddIntentionStudents();

    public gson_AddIntentionStudents() {
    }

    public gson_AddIntentionStudents(AddIntentionStudents argu) {
        this.data = argu;
    }
}
