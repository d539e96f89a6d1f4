package com.quanevan.tyty.common.model;

/**
 * Why a list request failed: the exception, or the server's unsuccessful answer, or both.
 */
public class ExceptionWrapper {
    public final Object response;
    public final Exception exception;

    public ExceptionWrapper(Exception exception) {
        this(null, exception);
    }

    /**
     * @param response the server's answer (not successful), or an exception
     */
    public ExceptionWrapper(Object response) {
        this(response instanceof Exception ? null : response, response instanceof Exception ? (Exception) response : null);
    }

    public ExceptionWrapper(Object response, Exception exception) {
        this.response = response;
        this.exception = exception;
    }

    public String getMessage() {
        return exception != null ? exception.getMessage() : null;
    }
}
