package com.quanevan.service.common;

/**
 * A POST unless its RequestPolicy names another method; sends the token only after requireAuth().
 */
public class PostServiceRequest<T> extends ServiceRequest<T> {
    public PostServiceRequest(String url, Class<T> responseClass) {
        super(url, responseClass);
    }

    public PostServiceRequest(String url, String name, Class<T> responseClass) {
        super(url, name, responseClass);
    }

    @Override
    protected LSHttpClient.HttpMode defaultMethod() {
        return LSHttpClient.HttpMode.POST;
    }
}
