package com.quanevan.service.common;

/**
 * A GET with path segments and query parameters unless its method or options name another; sends the session token.
 */
public class QueryRequest<T> extends ServiceRequest<T> {
    public QueryRequest(String url, Class<T> responseClass) {
        super(url, responseClass);
        requireAuth();
    }

    public QueryRequest(String url, String name, Class<T> responseClass) {
        super(url, name, responseClass);
        requireAuth();
    }

    @Override
    protected LSHttpClient.HttpMode defaultMethod() {
        return LSHttpClient.HttpMode.GET;
    }
}
