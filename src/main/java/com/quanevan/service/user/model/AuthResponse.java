package com.quanevan.service.user.model;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The answer of a login or account switch: the session token, the user, the server the account
 * lives on and the subjects (cloud classrooms) it can enter.
 */
public class AuthResponse extends ServiceResult {
    public String token;
    public SUser user;
    public SServer server;
    public List<SSubject> courses;
    public boolean offlineMode;
    public boolean useExclusiveDesignUI;
    /** How the account logged in (null when the answer leaves it out). */
    public eTokenType tokenType;

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public static class SServer implements java.io.Serializable {
        public String id;
        public String domain;
    }
}
