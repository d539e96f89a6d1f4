package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the socialMessage service: POST SocialServiceBaseUrl/socialMessage/<method> with the arguments as a JSON object.
 */
public class SocialMessageService extends BaseService {
    public SocialMessageService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialMessage";
    }
}
