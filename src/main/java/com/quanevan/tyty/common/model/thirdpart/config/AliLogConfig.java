package com.quanevan.tyty.common.model.thirdpart.config;

import android.content.Context;

import com.quanevan.common.config.ConfigBase;

/**
 * The keys and address of the log service. Kept across restarts; filled from the start-up answer (ThirdPartConfigs).
 */
public class AliLogConfig extends ConfigBase {
    public String accessKey;
    public String secretKey;
    public String endPoint;
    public String projectName;

    public AliLogConfig(Context context) {
        super(context);
    }

    public boolean isValid() {
        return accessKey != null && !accessKey.isEmpty() && endPoint != null && !endPoint.isEmpty();
    }
}
