package com.quanevan.service.social.model.remark;

import java.io.Serializable;

/**
 * Request body: the argument under the member "RemarkUserReq".
 */
public class gson_RemarkUserReq implements java.io.Serializable {
    public RemarkUserReq RemarkUserReq;

    public gson_RemarkUserReq() {
    }

    public gson_RemarkUserReq(RemarkUserReq argu) {
        this.RemarkUserReq = argu;
    }
}
