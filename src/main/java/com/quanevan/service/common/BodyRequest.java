package com.quanevan.service.common;

/**
 * A request with a JSON body, POST unless its options name another; sends the session token.
 */
public class BodyRequest<T> extends ServiceRequest<T> {
    public BodyRequest(String url, Class<T> responseClass) {
        super(url, responseClass);
        requireAuth();
    }

    public BodyRequest(String url, String name, Class<T> responseClass) {
        super(url, name, responseClass);
        requireAuth();
    }

    @Override
    protected LSHttpClient.HttpMode defaultMethod() {
        return LSHttpClient.HttpMode.POST;
    }
}
