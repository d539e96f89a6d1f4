package com.quanevan.service.common;

/**
 * An action of the social proxy (url/action), sent as a POST with the session token.
 */
public class ProxyRequest<T> extends ServiceRequest<T> {
    public ProxyRequest(String url, Class<T> responseClass) {
        super(url, responseClass);
        requireAuth();
    }

    public ProxyRequest(String url, String name, Class<T> responseClass) {
        super(url, name, responseClass);
        requireAuth();
    }

    @Override
    protected LSHttpClient.HttpMode defaultMethod() {
        return LSHttpClient.HttpMode.POST;
    }
}
