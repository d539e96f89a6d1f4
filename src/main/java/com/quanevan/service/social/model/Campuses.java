package com.quanevan.service.social.model;

public class Campuses implements java.io.Serializable {
}
