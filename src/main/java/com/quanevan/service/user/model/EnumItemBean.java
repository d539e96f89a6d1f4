package com.quanevan.service.user.model;

public class EnumItemBean {
    public String title;
    public String type;
}
