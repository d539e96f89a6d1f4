package com.quanevan.service.media.model;

public class BookDetail {
    public String detailsContent;
}
