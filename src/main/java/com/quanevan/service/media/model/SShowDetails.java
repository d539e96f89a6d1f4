package com.quanevan.service.media.model;

public class SShowDetails implements java.io.Serializable {
    public String id;
}
