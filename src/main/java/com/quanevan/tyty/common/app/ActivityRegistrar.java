package com.quanevan.tyty.common.app;

/**
 * An app flavour's holder (InstApp) that AppInitializer keeps as userInfoHolder: registerActivities()
 * puts the flavour's screens and delegates into AppInitializer.appHelper.
 */
public interface ActivityRegistrar extends UserInfoHolder {
}
