/*
 * Builds the request body for an uploaded content's file information. createArgu makes a new
 * wrapper, fills its nested Argu with the six values given and returns the wrapper. The nested
 * object's field names are the keys the serialized body carries under the wrapper member.
 */
package com.quanevan.service.media.model.gson;

import java.io.Serializable;

import com.quanevan.service.common.model.eContentType;

/**
 * Request body: the file information of an uploaded content under the member "ContentFileArgu".
 */
public class gson_ContentFileArgu implements java.io.Serializable {
    /**
     * Created at declaration so createArgu can set fields on it without a null check.
     */
    public Argu ContentFileArgu = new Argu();

    /**
     * No argument is checked, so any of them may be null. Each one is copied into the nested field
     * of the same name.
     */
    public static gson_ContentFileArgu createArgu(eContentType contentType, String contentId, eContentType newContentType,
                                                  String provider, String courseWare, String extensionName) {
        gson_ContentFileArgu argu = new gson_ContentFileArgu();
        argu.ContentFileArgu.contentType = contentType;
        argu.ContentFileArgu.contentId = contentId;
        argu.ContentFileArgu.newContentType = newContentType;
        argu.ContentFileArgu.provider = provider;
        argu.ContentFileArgu.courseWare = courseWare;
        argu.ContentFileArgu.extensionName = extensionName;
        return argu;
    }

    /**
     * A plain field holder; its field names become the keys of the nested object.
     */
    public static class Argu implements java.io.Serializable {
        public eContentType contentType;
        public String contentId;
        public eContentType newContentType;
        public String provider;
        public String courseWare;
        public String extensionName;
    }
}
