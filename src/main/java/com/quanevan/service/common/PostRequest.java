package com.quanevan.service.common;

/**
 * A POST unless its options name another method; sends the session token.
 */
public class PostRequest<T> extends ServiceRequest<T> {
    public PostRequest(String url, Class<T> responseClass) {
        super(url, responseClass);
        requireAuth();
    }

    public PostRequest(String url, String name, Class<T> responseClass) {
        super(url, name, responseClass);
        requireAuth();
    }

    @Override
    protected LSHttpClient.HttpMode defaultMethod() {
        return LSHttpClient.HttpMode.POST;
    }
}
