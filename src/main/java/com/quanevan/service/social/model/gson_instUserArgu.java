/*
 * Nests an institution code, user id, user code and mobile number under the member instUserArgu.
 * The holder is created with the object, so the four-argument constructor writes straight into it,
 * and the empty constructor leaves all four null for callers to set.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "instUserArgu".
 */
public class gson_instUserArgu implements java.io.Serializable {
    public Argu instUserArgu = new Argu();

    public gson_instUserArgu() {
    }

    public gson_instUserArgu(String institutionCode, String userId, String userCode, String mobile) {
        instUserArgu.institutionCode = institutionCode;
        instUserArgu.userId = userId;
        instUserArgu.userCode = userCode;
        instUserArgu.mobile = mobile;
    }

    public static class Argu implements java.io.Serializable {
        public String institutionCode;
        public String userId;
        public String userCode;
        public String mobile;
    }
}
