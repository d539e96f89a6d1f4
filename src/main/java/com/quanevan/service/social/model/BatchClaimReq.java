/*
 * A Serializable argument holding an array of ids, set only through the constructor; the array
 * reference is kept as passed.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class BatchClaimReq implements java.io.Serializable {
    public String[] idList;

    public BatchClaimReq(String[] idList) {
        this.idList = idList;
    }
}
