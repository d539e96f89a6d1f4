package com.quanevan.service.common;

/**
 * Method, timeout (ms, 0 = the client's default) and retries of a request.
 */
public class RequestOptions {
    public final LSHttpClient.HttpMode method;
    public final int timeout;
    public final int retries;

    private RequestOptions(LSHttpClient.HttpMode method, int timeout, int retries) {
        this.method = method;
        this.timeout = timeout;
        this.retries = retries;
    }

    public static RequestOptions get() {
        return new RequestOptions(LSHttpClient.HttpMode.GET, 0, 0);
    }

    public static RequestOptions post() {
        return new RequestOptions(LSHttpClient.HttpMode.POST, 0, 0);
    }

    public static RequestOptions post(int timeout, int retries) {
        return new RequestOptions(LSHttpClient.HttpMode.POST, timeout, retries);
    }

    public static RequestOptions put() {
        return new RequestOptions(LSHttpClient.HttpMode.PUT, 0, 0);
    }

    public static RequestOptions delete() {
        return new RequestOptions(LSHttpClient.HttpMode.DELETE, 0, 0);
    }

    /** Keeps the request's own method. */
    public static RequestOptions standard() {
        return new RequestOptions(null, 0, 0);
    }

    /** Keeps the request's own method, with one retry. */
    public static RequestOptions extended() {
        return new RequestOptions(null, 0, 1);
    }

    public static RequestOptions withTimeout(int timeout) {
        return new RequestOptions(null, timeout, 0);
    }

    /** A GET with the parameters in the query. */
    public static RequestOptions query() {
        return get();
    }

    /** A POST of the body object (a wrapper naming the argument). */
    public static RequestOptions wrappedBody() {
        return post();
    }

    /** A POST of the body object as it is. */
    public static RequestOptions plainBody() {
        return post();
    }

    /** A POST with the parameters in the query. */
    public static RequestOptions postQuery() {
        return post();
    }
}
