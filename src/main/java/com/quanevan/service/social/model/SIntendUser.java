/*
 * Serializable detail of an intended student: tracer, contact, profile and address fields.
 * SIntentionStudent.toIntendUser fills only a few of them, so the rest may be null or 0.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SIntendUser implements java.io.Serializable {
    public String traceType;
    public String studentName;
    public String phone;
    public String id;
    public int isCycleBin;
    public String tracerId;
    public String formastudentId;
    public int gender;
    public int appAccountStatus;
    public int appAccount;
    public int age;
    public String ageDesc;
    public String gradeDesc;
    public String school;
    public String detailedAddress;
    public String province;
    public String city;
    public String district;
    public String avatar;
}
