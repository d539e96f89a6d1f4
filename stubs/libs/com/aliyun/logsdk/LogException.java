/*
 * Stand-in for Aliyun log service's LogException (com.aliyun.logsdk): a failed post.
 */
package com.aliyun.logsdk;

public class LogException extends Exception {
    private final String errorCode;

    public LogException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String GetErrorCode() {
        return errorCode;
    }
}
