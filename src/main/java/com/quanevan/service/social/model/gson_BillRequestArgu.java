/*
 * Nests a date string and a token under the member data; data is created with the object, so the
 * two-argument constructor fills it and the empty one leaves both null.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "data".
 */
public class gson_BillRequestArgu implements java.io.Serializable {
    public Argu data = new Argu();

    public gson_BillRequestArgu() {
    }

    public gson_BillRequestArgu(String date, String token) {
        data.date = date;
        data.token = token;
    }

    public static class Argu implements java.io.Serializable {
        public String date;
        public String token;
    }
}
