package com.quanevan.service.user.model;

public class AddTracerArgu implements java.io.Serializable {
}
