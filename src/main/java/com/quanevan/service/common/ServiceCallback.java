package com.quanevan.service.common;

/**
 * Receives one service answer on the request's Handler: the parsed result (null when nothing could
 * be parsed) and the error that stopped the request (null when the request reached the server).
 */
public interface ServiceCallback<T> {
    void onFinish(T result, Exception e);
}
