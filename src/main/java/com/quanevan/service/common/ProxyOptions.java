package com.quanevan.service.common;

/**
 * Options of a ProxyRequest: the request's own method (POST), the client's timeout, no retry.
 */
public class ProxyOptions {
    public final LSHttpClient.HttpMode method = null;
    public final int timeout = 0;
    public final int retries = 0;

    public static ProxyOptions defaults() {
        return new ProxyOptions();
    }
}
