/*
 * Adds only constructors to ServiceRequest. Unlike PostRequest's constructors, these don't call
 * requireAuth(). The five-argument constructor also sets the retain-cache and cookie flags right
 * after the base constructor runs.
 */
package com.quanevan.service.common;

/**
 * A ServiceRequest whose operation name follows the base URL.
 */
public class NamedServiceRequest<T> extends ServiceRequest<T> {
    public NamedServiceRequest(String url, Class<T> responseClass) {
        super(url, responseClass);
    }

    public NamedServiceRequest(String url, String name, Class<T> responseClass) {
        super(url, name, responseClass);
    }

    public NamedServiceRequest(String url, String name, Class<T> responseClass, boolean retainCache, boolean withCookie) {
        super(url, name, responseClass);
        setRetainCache(retainCache);
        setWithCookie(withCookie);
    }
}
