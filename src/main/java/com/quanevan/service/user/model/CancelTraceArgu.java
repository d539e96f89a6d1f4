package com.quanevan.service.user.model;

public class CancelTraceArgu implements java.io.Serializable {
    public String id;
    public String cancelContent;
}
