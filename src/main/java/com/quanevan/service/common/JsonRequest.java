package com.quanevan.service.common;

/**
 * A request with a JSON body, POST unless its method names another; sends the session token.
 */
public class JsonRequest<T> extends ServiceRequest<T> {
    public JsonRequest(String url, Class<T> responseClass) {
        super(url, responseClass);
        requireAuth();
    }

    public JsonRequest(String url, String name, Class<T> responseClass) {
        super(url, name, responseClass);
        requireAuth();
    }

    @Override
    protected LSHttpClient.HttpMode defaultMethod() {
        return LSHttpClient.HttpMode.POST;
    }
}
