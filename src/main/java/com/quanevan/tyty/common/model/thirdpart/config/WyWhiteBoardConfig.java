package com.quanevan.tyty.common.model.thirdpart.config;

import android.content.Context;

import com.quanevan.common.config.ConfigBase;

/**
 * The key of the whiteboard service. Kept across restarts; filled from the start-up answer (ThirdPartConfigs).
 */
public class WyWhiteBoardConfig extends ConfigBase {
    public String appKey;

    public WyWhiteBoardConfig(Context context) {
        super(context);
    }
}
