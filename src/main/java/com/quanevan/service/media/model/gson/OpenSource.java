/*
 * A serializable value with four public fields: a boolean flag, an id, a content type and an exam
 * URL. Each field has a getter that returns it as stored.
 */
package com.quanevan.service.media.model.gson;

import java.io.Serializable;

import com.quanevan.service.common.model.eContentType;

public class OpenSource implements java.io.Serializable {
    public boolean opwType;

    public boolean isOpwType() {
        return opwType;
    }
    public String id;

    public String getId() {
        return id;
    }
    public eContentType contentType;

    public eContentType getContentType() {
        return contentType;
    }
    public String examUrl;

    public String getExamUrl() {
        return examUrl;
    }
}
