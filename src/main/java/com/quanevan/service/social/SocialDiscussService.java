package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the socialDiscuss service: POST SocialServiceBaseUrl/socialDiscuss/<method> with the arguments as a JSON object.
 */
public class SocialDiscussService extends BaseService {
    public SocialDiscussService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialDiscuss";
    }
}
