/*
 * Registration options: credentials and their repeat, register type, SMS and registration codes, a
 * trial flag, and a time window given as dates or as a typed duration.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class RegisterOption implements java.io.Serializable {
    public String username;
    public String password;
    public String repassword;
    public eRegisterType registerType;
    public String smsCode;
    public boolean isTrial;
    public String regCode;
    public eTimeType timeType;
    public String startDate;
    public String endDate;
    public eTimeDurType timeDurType;
    public int duration;
}
