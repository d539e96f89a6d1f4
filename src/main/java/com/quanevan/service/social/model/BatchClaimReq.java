package com.quanevan.service.social.model;

public class BatchClaimReq implements java.io.Serializable {
    public String[] idList;

    public BatchClaimReq(String[] idList) {
        this.idList = idList;
    }
}
