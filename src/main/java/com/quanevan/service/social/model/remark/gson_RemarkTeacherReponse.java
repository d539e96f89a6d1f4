package com.quanevan.service.social.model.remark;

import java.io.Serializable;

/**
 * Request body: the argument under the member "RemarkTeacherArgu".
 */
public class gson_RemarkTeacherReponse implements java.io.Serializable {
    public RemarkTeacherArgu RemarkTeacherArgu;

    public gson_RemarkTeacherReponse() {
    }

    public gson_RemarkTeacherReponse(RemarkTeacherArgu argu) {
        this.RemarkTeacherArgu = argu;
    }
}
