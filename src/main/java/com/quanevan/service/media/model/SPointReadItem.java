package com.quanevan.service.media.model;

public class SPointReadItem implements java.io.Serializable {
    public String orgText;
}
