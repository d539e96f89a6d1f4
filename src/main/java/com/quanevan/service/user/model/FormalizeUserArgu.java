package com.quanevan.service.user.model;

public class FormalizeUserArgu {
    public String intendedStudentId;
    public String studentName;
    public String phone;
}
