package com.quanevan.service.user.model;

public class FormalizeUserArgu implements java.io.Serializable {
    public String intendedStudentId;
    public String studentName;
    public String phone;
}
