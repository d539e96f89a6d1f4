package com.quanevan.service.common;

import java.io.Serializable;

/**
 * The envelope of every service answer: code 0 is success, any other code a failure whose text is
 * in message. Every response model extends it and adds its own members beside these two.
 */
public class ServiceResult implements java.io.Serializable {
    public static final int SUCCESS = 0;

    public int code = SUCCESS;
    public String message;

    public boolean isSucess() {
        return code == SUCCESS;
    }

    /** A response type can refuse an answer whose content the app cannot use. */
    public boolean isValidResponse() {
        return true;
    }

    public String getMessage() {
        return message;
    }
}
