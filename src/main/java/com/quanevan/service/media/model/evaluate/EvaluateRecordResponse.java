/*
 * A service result that adds one text field, the evaluation record, returned unchanged by its
 * getter.
 */
package com.quanevan.service.media.model.evaluate;

import com.quanevan.service.common.ServiceResult;

public class EvaluateRecordResponse extends ServiceResult {
    public String evaluateRecord;

    public String getEvaluateRecord() {
        return evaluateRecord;
    }
}
