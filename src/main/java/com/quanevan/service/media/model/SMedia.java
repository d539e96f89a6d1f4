/*
 * A media item as the media service returns it. It carries parent and media ids, title, validDate,
 * snapshot and audio URLs, optional bookDetails, its content type, paidBookType and srcCode.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

import java.util.List;

public class SMedia implements java.io.Serializable {
    public String parentId;
    public String mediaId;
    public String title;
    public String validDate;
    public boolean hasBookDetails;
    public String snapshotUrl;
    public List<BookDetail> bookDetails;
    public com.quanevan.service.common.model.eContentType contentType;
    public String audioUrl;
    public String paidBookType;
    public String srcCode;
}
