package com.quanevan.service.social.model;

/**
 * Request body: the argument under the member "ShareUrlArgu".
 */
public class gson_ShareUrlArgu {
    public ShareUrlArgu ShareUrlArgu = new ShareUrlArgu();

    public gson_ShareUrlArgu() {
    }

    public gson_ShareUrlArgu(ShareUrlArgu argu) {
        this.ShareUrlArgu = argu;
    }
}
