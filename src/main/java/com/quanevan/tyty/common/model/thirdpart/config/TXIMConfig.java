package com.quanevan.tyty.common.model.thirdpart.config;

import android.content.Context;

import com.quanevan.common.config.ConfigBase;

/**
 * The keys of the instant-messaging service: its app id and account type. Kept across restarts; filled from the start-up answer (ThirdPartConfigs).
 */
public class TXIMConfig extends ConfigBase {
    public int appId;
    public int accountType;

    public TXIMConfig(Context context) {
        super(context);
    }

    public boolean isValid() {
        return appId != 0;
    }
}
