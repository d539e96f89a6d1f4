package com.quanevan.service.common.global.config;

/**
 * The app type the start-up call names (query AppType), when the app has one.
 */
public class AppTypeInfo {
    public static final AppTypeInfo appType = new AppTypeInfo();

    public String value;

    public boolean isEnabled() {
        return value != null && !value.isEmpty();
    }
}
