package com.quanevan.service.common;

/**
 * What a request does to its resource, and so its method: read GET, create POST, update PUT,
 * delete DELETE; withTimeout keeps the request's own method.
 */
public class RequestPolicy {
    public final LSHttpClient.HttpMode method;
    public final int timeout;
    public final int retries;

    private RequestPolicy(LSHttpClient.HttpMode method, int timeout, int retries) {
        this.method = method;
        this.timeout = timeout;
        this.retries = retries;
    }

    public static RequestPolicy forRead() {
        return new RequestPolicy(LSHttpClient.HttpMode.GET, 0, 0);
    }

    public static RequestPolicy forCreate() {
        return new RequestPolicy(LSHttpClient.HttpMode.POST, 0, 0);
    }

    public static RequestPolicy forUpdate() {
        return new RequestPolicy(LSHttpClient.HttpMode.PUT, 0, 0);
    }

    public static RequestPolicy forDelete() {
        return new RequestPolicy(LSHttpClient.HttpMode.DELETE, 0, 0);
    }

    public static RequestPolicy withTimeout(int timeout, int retries) {
        return new RequestPolicy(null, timeout, retries);
    }
}
