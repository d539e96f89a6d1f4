/*
 * One header as a mutable name and value; neither is checked for null.
 */
package com.quanevan.service.common;

public class HttpHeader {
    public String name;
    public String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
