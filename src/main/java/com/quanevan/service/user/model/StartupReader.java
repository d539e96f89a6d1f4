/*
 * Copies a StartupResponse into final fields. Each public String field whose name ends in "Url",
 * plus OssBaseDomain, is put into urls keyed by its field name. Because reflection is used, a new
 * String member ending in "Url" reaches the map with no change here.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a start-up answer into the settings it fills: the service URLs by setting name, the line
 * URLs and the third-party key strings.
 */
public class StartupReader implements java.io.Serializable {
    public final Map<String, String> urls = new HashMap<>();
    public final String[] startUpLineUrls;
    public final String TXKS;
    public final String WYKS;
    public final String AOKS;
    public final String TXTRTCKS;
    public final String RAZKS;

    public StartupReader(StartupResponse response) {
        for (Field field : StartupResponse.class.getFields()) {
            // startUpLineUrls is a String array, not a String, so this test skips it; a field
            // holding null is still added, as a key with a null value.
            if (field.getType() == String.class && (field.getName().endsWith("Url") || field.getName().equals("OssBaseDomain"))) {
                try {
                    urls.put(field.getName(), (String) field.get(response));
                } catch (IllegalAccessException e) {
                    // The fields come from getFields, so they are public; any access failure
                    // surfaces as an unchecked exception from the constructor.
                    throw new IllegalStateException(e);
                }
            }
        }
        // The array reference is shared with the response, so a change to its elements shows in
        // both.
        startUpLineUrls = response.startUpLineUrls;
        TXKS = response.TXKS;
        WYKS = response.WYKS;
        AOKS = response.AOKS;
        TXTRTCKS = response.TXTRTCKS;
        RAZKS = response.RAZKS;
    }
}
