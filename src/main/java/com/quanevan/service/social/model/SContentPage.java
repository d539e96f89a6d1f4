package com.quanevan.service.social.model;

public class SContentPage implements java.io.Serializable {
}
