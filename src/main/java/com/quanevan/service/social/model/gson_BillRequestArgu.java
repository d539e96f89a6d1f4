package com.quanevan.service.social.model;

/**
 * Request body: the arguments under the member "data".
 */
public class gson_BillRequestArgu {
    public Argu data = new Argu();

    public gson_BillRequestArgu() {
    }

    public gson_BillRequestArgu(String date, String token) {
        data.date = date;
        data.token = token;
    }

    public static class Argu {
        public String date;
        public String token;
    }
}
