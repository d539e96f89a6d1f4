package com.quanevan.service.user.model;

public class EditSubjectArgu implements java.io.Serializable {
}
