package com.quanevan.tyty.common.app;

import com.quanevan.common.app.eLan;

/**
 * The versions of one language's theme resource pack that are on the device.
 */
public class ThemeVersion {
    public String key;
    public eLan lan;
    public int mainVersion;
    public int picVersion;
    public int textVersion;

    public ThemeVersion(String key, eLan lan) {
        this.key = key;
        this.lan = lan;
    }

    @Override
    public String toString() {
        return String.format("%s/%s main:%d pic:%d text:%d", key, lan, mainVersion, picVersion, textVersion);
    }
}
