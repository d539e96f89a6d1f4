package com.quanevan.service.media.model;

public class SElmReview implements java.io.Serializable {
    public String mediaId;
}
