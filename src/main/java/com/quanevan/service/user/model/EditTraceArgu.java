package com.quanevan.service.user.model;

public class EditTraceArgu implements java.io.Serializable {
    public String id;
    public String planTime;
    public String traceContent;
}
