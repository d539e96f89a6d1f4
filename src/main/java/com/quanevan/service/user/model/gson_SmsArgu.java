/*
 * Carries a mobile number, SMS type and country code inside a nested Argu. The three-argument
 * constructor fills the Argu created by the field initializer instead of making a new one.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "SmsArgu".
 */
public class gson_SmsArgu implements java.io.Serializable {
    public Argu SmsArgu = new Argu();

    public gson_SmsArgu() {
    }

    public gson_SmsArgu(String mobile, String smsType, String countryCode) {
        // Field initializers run before the constructor body, so SmsArgu already exists at this
        // point.
        SmsArgu.mobile = mobile;
        SmsArgu.smsType = smsType;
        SmsArgu.countryCode = countryCode;
    }

    public static class Argu implements java.io.Serializable {
        public String mobile;
        public String smsType;
        public String countryCode;
    }
}
