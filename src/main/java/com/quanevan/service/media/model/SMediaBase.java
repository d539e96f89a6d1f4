/*
 * The base fields of a media item: mediaId, title and parentId.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class SMediaBase implements java.io.Serializable {
    public String mediaId;
    public String title;
    /** "0": the item itself (SMedia.parentId) */
    public String parentId;
}
