package com.quanevan.service.media.model;

public class SShowDetails {
    public String id;
}
