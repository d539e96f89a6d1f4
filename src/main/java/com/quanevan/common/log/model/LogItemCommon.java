/*
 * Log fields for the device and the client, read from Build and the app's client info; super(true)
 * marks the item as one to log.
 */
package com.quanevan.common.log.model;

import android.os.Build;

import com.quanevan.common.app.AppGlobals;
import com.quanevan.common.log.alilog.LogItemBase;

/**
 * Fields every log carries: the device and the client.
 */
public class LogItemCommon extends LogItemBase {
    public String deviceModel = Build.MODEL;
    public String osVersion = String.valueOf(Build.VERSION.SDK_INT);
    /**
     * Read once when the item is built, so later changes to the client info do not reach it.
     */
    public String deviceId = AppGlobals.instance.clientInfo.deviceId;
    public String appVersion = AppGlobals.instance.clientInfo.versionName;
    public String userTypeCode = AppGlobals.instance.clientInfo.userTypeCode;

    public LogItemCommon() {
        super(true);
    }
}
