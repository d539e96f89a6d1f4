package com.quanevan.service.social.model.course;

public class SCourseClass {
    public String groupId;
    public String groupName;
}
