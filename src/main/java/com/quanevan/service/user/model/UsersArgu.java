package com.quanevan.service.user.model;

public class UsersArgu implements java.io.Serializable {
}
