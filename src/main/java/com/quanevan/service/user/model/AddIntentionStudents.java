package com.quanevan.service.user.model;

public class AddIntentionStudents implements java.io.Serializable {
}
