package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the socialInvite service: POST SocialServiceBaseUrl/socialInvite/<method> with the arguments as a JSON object.
 */
public class SocialInviteService extends BaseService {
    public SocialInviteService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialInvite";
    }
}
