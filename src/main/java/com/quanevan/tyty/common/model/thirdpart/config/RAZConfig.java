package com.quanevan.tyty.common.model.thirdpart.config;

import android.content.Context;

import com.quanevan.common.config.ConfigBase;

/**
 * The keys of the graded-reading content service. Kept across restarts; filled from the start-up answer (ThirdPartConfigs).
 */
public class RAZConfig extends ConfigBase {
    public String appId;
    public String appKey;

    public RAZConfig(Context context) {
        super(context);
    }
}
