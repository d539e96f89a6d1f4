package com.quanevan.service.common;

/**
 * The kind of call a ServiceRequest is (account, submit, query, social). Every kind carries the
 * session token when there is one.
 */
public class AuthMode {
    public final String name;

    private AuthMode(String name) {
        this.name = name;
    }

    public static AuthMode account() {
        return new AuthMode("account");
    }

    public static AuthMode submit() {
        return new AuthMode("submit");
    }

    public static AuthMode query() {
        return new AuthMode("query");
    }

    public static AuthMode social() {
        return new AuthMode("social");
    }
}
