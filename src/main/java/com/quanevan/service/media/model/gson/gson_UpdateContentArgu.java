/*
 * Builds the update-content request body. The no-argument constructor leaves every field of the
 * nested Argu null, while the five-argument one fills all five.
 */
package com.quanevan.service.media.model.gson;

import java.io.Serializable;

import com.quanevan.service.common.model.eContentType;

/**
 * Request body: the arguments under the member "UpdateContentArgu".
 */
public class gson_UpdateContentArgu implements java.io.Serializable {
    public Argu UpdateContentArgu = new Argu();

    public gson_UpdateContentArgu() {
    }

    /**
     * courseWare is a boxed Boolean, so a null value is possible and is stored as given rather
     * than defaulting to false.
     */
    public gson_UpdateContentArgu(String id, String contentId, com.quanevan.service.common.model.eContentType contentType, String provider, Boolean courseWare) {
        UpdateContentArgu.id = id;
        UpdateContentArgu.contentId = contentId;
        UpdateContentArgu.contentType = contentType;
        UpdateContentArgu.provider = provider;
        UpdateContentArgu.courseWare = courseWare;
    }

    public static class Argu implements java.io.Serializable {
        public String id;
        public String contentId;
        public com.quanevan.service.common.model.eContentType contentType;
        public String provider;
        public Boolean courseWare;
    }
}
