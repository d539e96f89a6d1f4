package com.quanevan.service.social.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "ShareUrlArgu".
 */
public class gson_ShareUrlArgu implements java.io.Serializable {
    public ShareUrlArgu ShareUrlArgu = new ShareUrlArgu();

    public gson_ShareUrlArgu() {
    }

    public gson_ShareUrlArgu(ShareUrlArgu argu) {
        this.ShareUrlArgu = argu;
    }
}
