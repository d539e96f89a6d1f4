package com.quanevan.service.user.model;

public class EnumItemBean implements java.io.Serializable {
    public String title;
    public String type;
}
