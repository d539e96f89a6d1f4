package com.quanevan.service.media.model;

public class WordBookCategory implements java.io.Serializable {
    public String id;
    public String title;
}
