package com.quanevan.tyty.common.app;

/**
 * The app flavour's screens and delegates: registerActivities() puts them into AppInitializer.appHelper.
 */
public interface UserInfoHolder {
    void registerActivities();
}
