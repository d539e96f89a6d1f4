package com.quanevan.service.social.model.remark;

import java.io.Serializable;

/**
 * Request body: the argument under the member "MarkUsedCount".
 */
public class gson_MarkUsedCount implements java.io.Serializable {
    public MarkUsedCount MarkUsedCount;

    public gson_MarkUsedCount() {
    }

    public gson_MarkUsedCount(MarkUsedCount argu) {
        this.MarkUsedCount = argu;
    }
}
