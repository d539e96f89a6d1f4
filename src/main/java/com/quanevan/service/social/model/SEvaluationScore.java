/*
 * Serializable score of a media, with the content type it applies to.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SEvaluationScore implements java.io.Serializable {
    public SEvaluationScore() {
    }

    /**
     * The score stays a String, and mediaId is left null by this constructor.
     */
    public SEvaluationScore(String score, String contentType) {
        this.score = score;
        this.contentType = contentType;
    }

    public String mediaId;
    public String contentType;
    public String score;
}
