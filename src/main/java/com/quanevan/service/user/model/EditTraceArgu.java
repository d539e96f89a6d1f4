package com.quanevan.service.user.model;

public class EditTraceArgu {
    public String id;
    public String planTime;
    public String traceContent;
}
