package com.quanevan.ilive.bean;

/**
 * A received course command: the JSON of a CourseMsgData plus the IM sender taken from the message.
 */
public class CourseIMRecData extends CourseMsgData {
    public String senderId;
}
