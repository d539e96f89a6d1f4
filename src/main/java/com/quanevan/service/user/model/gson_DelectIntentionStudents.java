package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "data".
 */
public class gson_DelectIntentionStudents implements java.io.Serializable {
    public DelectIntentionStudents data;

    public gson_DelectIntentionStudents() {
    }

    public gson_DelectIntentionStudents(DelectIntentionStudents argu) {
        this.data = argu;
    }
}
