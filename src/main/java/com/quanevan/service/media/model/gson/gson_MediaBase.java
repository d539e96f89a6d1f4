package com.quanevan.service.media.model.gson;

import java.io.Serializable;

import com.quanevan.service.media.model.SMediaBase;

/**
 * Request body: the argument under the member "MediaBase".
 */
public class gson_MediaBase implements java.io.Serializable {
    public SMediaBase MediaBase = new SMediaBase();

    public gson_MediaBase() {
    }

    public gson_MediaBase(SMediaBase argu) {
        this.MediaBase = argu;
    }
}
