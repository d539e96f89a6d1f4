package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;

/** The work a student handed in for one homework task. */
public class SElementAnswer implements java.io.Serializable {
    public String contentId;
    public eContentType contentType;
}
