package com.quanevan.service.social.model.remark;

import java.io.Serializable;

/**
 * Request body: the argument under the member "RemarkDelArgu".
 */
public class gson_RemarkDelArgu implements java.io.Serializable {
    public RemarkDelArgu RemarkDelArgu;

    public gson_RemarkDelArgu() {
    }

    public gson_RemarkDelArgu(RemarkDelArgu argu) {
        this.RemarkDelArgu = argu;
    }
}
