package com.quanevan.service.common;

/**
 * An HTTP answer other than 200 or 401, with its status code and body.
 */
public class LSHttpException extends Exception {
    public final int code;
    public final String body;

    public LSHttpException(int code, String body) {
        super("HTTP " + code + (body == null || body.isEmpty() ? "" : ": " + body));
        this.code = code;
        this.body = body;
    }
}
