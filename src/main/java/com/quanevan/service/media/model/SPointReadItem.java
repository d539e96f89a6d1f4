package com.quanevan.service.media.model;

public class SPointReadItem {
    public String orgText;
}
