package com.quanevan.service.social.model.course;

public class SCourseClass implements java.io.Serializable {
    public String groupId;
    public String groupName;
}
