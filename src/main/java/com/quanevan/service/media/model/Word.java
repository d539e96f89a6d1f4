package com.quanevan.service.media.model;

public class Word {
    public String word;
}
