/*
 * Wraps a RemarkCategoryArgu; the field starts as a fresh instance, so the no-argument form begins
 * with a non-null member, while the other constructor stores whatever it is given.
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;

/**
 * Request body: the argument under the member "RemarkCategoryArgu".
 */
public class gson_RemarkCategoryArgu implements java.io.Serializable {
    public RemarkCategoryArgu RemarkCategoryArgu = new RemarkCategoryArgu();

    public gson_RemarkCategoryArgu() {
    }

    public gson_RemarkCategoryArgu(RemarkCategoryArgu argu) {
        this.RemarkCategoryArgu = argu;
    }
}
