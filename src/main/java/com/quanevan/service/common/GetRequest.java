package com.quanevan.service.common;

/**
 * A GET unless its options name another method; sends the session token.
 */
public class GetRequest<T> extends ServiceRequest<T> {
    public GetRequest(String url, Class<T> responseClass) {
        super(url, responseClass);
        requireAuth();
    }

    public GetRequest(String url, String name, Class<T> responseClass) {
        super(url, name, responseClass);
        requireAuth();
    }

    @Override
    protected LSHttpClient.HttpMode defaultMethod() {
        return LSHttpClient.HttpMode.GET;
    }
}
