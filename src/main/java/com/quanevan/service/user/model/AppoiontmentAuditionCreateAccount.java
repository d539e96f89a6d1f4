package com.quanevan.service.user.model;

public class AppoiontmentAuditionCreateAccount implements java.io.Serializable {
}
