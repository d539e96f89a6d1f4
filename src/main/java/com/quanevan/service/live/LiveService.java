package com.quanevan.service.live;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the live service: POST SocialServiceBaseUrl/live/<method> with the arguments as a JSON object.
 */
public class LiveService extends BaseService {
    public LiveService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/live";
    }
}
