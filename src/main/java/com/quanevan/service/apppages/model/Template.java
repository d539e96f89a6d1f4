package com.quanevan.service.apppages.model;

public class Template implements java.io.Serializable {
    public String title;
    public boolean hasUsing;
}
