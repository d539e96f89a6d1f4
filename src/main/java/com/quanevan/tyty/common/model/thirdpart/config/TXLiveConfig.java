package com.quanevan.tyty.common.model.thirdpart.config;

import android.content.Context;

import com.quanevan.common.config.ConfigBase;

/**
 * The keys of the live-class (real-time audio and video) service. Kept across restarts; filled from the start-up answer (ThirdPartConfigs).
 */
public class TXLiveConfig extends ConfigBase {
    public String SDKAppid;
    public String accountType;
    public String appid;
    public String bizid;

    public TXLiveConfig(Context context) {
        super(context);
    }
}
