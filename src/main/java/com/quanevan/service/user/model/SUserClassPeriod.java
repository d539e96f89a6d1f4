package com.quanevan.service.user.model;

public class SUserClassPeriod implements java.io.Serializable {
}
