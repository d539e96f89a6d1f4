package com.quanevan.service.social.model;

public class InstSubject implements java.io.Serializable {
}
