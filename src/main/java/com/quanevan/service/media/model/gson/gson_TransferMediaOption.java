package com.quanevan.service.media.model.gson;

/**
 * Request body: the arguments under the member "TransferOption".
 */
public class gson_TransferMediaOption {
    public Argu TransferOption = new Argu();

    public gson_TransferMediaOption() {
    }

    public static class Argu {
        public String mediaId;
        public String destId;
    }
}
