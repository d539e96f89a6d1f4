package com.quanevan.service.social.model.remark;

import java.io.Serializable;

/**
 * A new phrase of a remark library group.
 */
public class RemarkUserReq implements java.io.Serializable {
    public String content;

    public RemarkUserReq(String content) {
        this.content = content;
    }
}
