package com.quanevan.service.apppages.model;

public class Template {
    public String title;
    public boolean hasUsing;
}
