package com.quanevan.service.media.model;

public class BookDetail implements java.io.Serializable {
    public String detailsContent;
}
