package com.quanevan.service.social.model.course;

public class SCourseOrderArgu implements java.io.Serializable {
}
