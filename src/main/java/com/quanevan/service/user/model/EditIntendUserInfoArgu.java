package com.quanevan.service.user.model;

public class EditIntendUserInfoArgu implements java.io.Serializable {
}
