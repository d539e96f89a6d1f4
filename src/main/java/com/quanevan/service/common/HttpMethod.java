package com.quanevan.service.common;

/**
 * The HTTP methods of LSHttpClient under the names the services use (update is PUT).
 */
public class HttpMethod {
    public static LSHttpClient.HttpMode get() {
        return LSHttpClient.HttpMode.GET;
    }

    public static LSHttpClient.HttpMode post() {
        return LSHttpClient.HttpMode.POST;
    }

    public static LSHttpClient.HttpMode update() {
        return LSHttpClient.HttpMode.PUT;
    }

    public static LSHttpClient.HttpMode delete() {
        return LSHttpClient.HttpMode.DELETE;
    }
}
