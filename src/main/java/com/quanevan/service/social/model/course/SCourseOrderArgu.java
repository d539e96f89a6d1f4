package com.quanevan.service.social.model.course;

import java.io.Serializable;

public class SCourseOrderArgu implements java.io.Serializable {
}
