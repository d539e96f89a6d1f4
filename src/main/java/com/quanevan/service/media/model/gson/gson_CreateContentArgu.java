/*
 * Builds the create-content request body in one of two ways. The three-argument constructor fills
 * the show id, show type and content id. The five-argument constructor first delegates to it and
 * then adds the related content id and content type.
 */
package com.quanevan.service.media.model.gson;

import java.io.Serializable;

import com.quanevan.service.common.model.eContentType;

/**
 * Request body: a content of a show under the member "CreateContentArgu", optionally related to
 * another content.
 */
public class gson_CreateContentArgu implements java.io.Serializable {
    /**
     * Initialised at declaration so both constructors can write into it directly.
     */
    public Argu CreateContentArgu = new Argu();

    public gson_CreateContentArgu(String showId, eContentType showType, String contentId) {
        CreateContentArgu.showId = showId;
        CreateContentArgu.showType = showType;
        CreateContentArgu.contentId = contentId;
    }

    /**
     * With this constructor relatedContentId and contentType are set; with the three-argument one
     * they stay null.
     */
    public gson_CreateContentArgu(String relatedContentId, eContentType contentType, String showId, eContentType showType, String contentId) {
        this(showId, showType, contentId);
        CreateContentArgu.relatedContentId = relatedContentId;
        CreateContentArgu.contentType = contentType;
    }

    public static class Argu implements java.io.Serializable {
        public String showId;
        public eContentType showType;
        public String contentId;
        public String relatedContentId;
        public eContentType contentType;
    }
}
