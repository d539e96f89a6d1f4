package com.quanevan.service.common;

/**
 * A GET unless its RequestPolicy names another method; sends the token only after requireAuth().
 */
public class GetServiceRequest<T> extends ServiceRequest<T> {
    public GetServiceRequest(String url, Class<T> responseClass) {
        super(url, responseClass);
    }

    public GetServiceRequest(String url, String name, Class<T> responseClass) {
        super(url, name, responseClass);
    }

    @Override
    protected LSHttpClient.HttpMode defaultMethod() {
        return LSHttpClient.HttpMode.GET;
    }
}
