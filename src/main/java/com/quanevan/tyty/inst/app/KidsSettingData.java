package com.quanevan.tyty.inst.app;

/**
 * The institution app's own settings data, made once at start (InstApp.kidsSetting).
 */
public class KidsSettingData {
}
