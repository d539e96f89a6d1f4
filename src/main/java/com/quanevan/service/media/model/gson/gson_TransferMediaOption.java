/*
 * A request body holding a media id and a destination id; both stay null until the caller sets
 * them on the nested Argu.
 */
package com.quanevan.service.media.model.gson;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "TransferOption".
 */
public class gson_TransferMediaOption implements java.io.Serializable {
    public Argu TransferOption = new Argu();

    public gson_TransferMediaOption() {
    }

    public static class Argu implements java.io.Serializable {
        public String mediaId;
        public String destId;
    }
}
