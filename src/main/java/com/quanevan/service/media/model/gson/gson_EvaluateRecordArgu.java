/*
 * Wraps an EvaluateRecordArgu as a request body: either a new empty one or the instance given.
 */
package com.quanevan.service.media.model.gson;

import java.io.Serializable;

import com.quanevan.service.media.model.evaluate.EvaluateRecordArgu;

/**
 * Request body: the argument under the member "EvaluateRecordArgu".
 */
public class gson_EvaluateRecordArgu implements java.io.Serializable {
    public EvaluateRecordArgu EvaluateRecordArgu = new EvaluateRecordArgu();

    public gson_EvaluateRecordArgu() {
    }

    /**
     * Keeps the given reference as it is, so a null argument leaves the member null.
     */
    public gson_EvaluateRecordArgu(EvaluateRecordArgu argu) {
        this.EvaluateRecordArgu = argu;
    }
}
