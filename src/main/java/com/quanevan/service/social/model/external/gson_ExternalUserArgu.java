/*
 * Wraps the external-user arguments under one member, so a JSON serializer writes them as a nested
 * object named ExternalUserArgu.
 */
package com.quanevan.service.social.model.external;

import java.io.Serializable;

/**
 * Request body: the arguments under the member "ExternalUserArgu".
 */
public class gson_ExternalUserArgu implements java.io.Serializable {
    /**
     * Created with the object, so the four-argument constructor can write straight into it and the
     * empty constructor leaves all four fields null.
     */
    public Argu ExternalUserArgu = new Argu();

    public gson_ExternalUserArgu() {
    }

    public gson_ExternalUserArgu(String userId, String userName, String externalType, String orgId) {
        ExternalUserArgu.userId = userId;
        ExternalUserArgu.userName = userName;
        ExternalUserArgu.externalType = externalType;
        ExternalUserArgu.orgId = orgId;
    }

    public static class Argu implements java.io.Serializable {
        public String userId;
        public String userName;
        public String externalType;
        public String orgId;
    }
}
