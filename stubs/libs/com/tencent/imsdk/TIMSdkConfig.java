/*
 * Stand-in for Tencent IM's TIMSdkConfig: the app id and log settings given at init.
 * Part of the in-process stand-in for Tencent IM (com.tencent.imsdk, the v4 "TIM" API); see TIMManager.
 */
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;
    private String logPath;
    private int logLevel;
    private boolean logPrint;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public TIMSdkConfig setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    public String getLogPath() {
        return logPath;
    }

    public TIMSdkConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean enabled) {
        this.logPrint = enabled;
        return this;
    }
}
