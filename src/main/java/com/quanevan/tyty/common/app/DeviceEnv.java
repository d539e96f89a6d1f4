package com.quanevan.tyty.common.app;

/**
 * Names and versions that belong to this build of the app on the device.
 */
public class DeviceEnv {
    /**
     * Name of the kept settings.
     */
    public String settingsName = "kids";
    /**
     * Key of the theme resource packs.
     */
    public String themeKey = "kids";
    /**
     * Version of the app's core resources, sent to web pages.
     */
    public int coreVersion = 1;
}
