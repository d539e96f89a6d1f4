package com.quanevan.service.media.model;

public class Word implements java.io.Serializable {
    public String word;
}
