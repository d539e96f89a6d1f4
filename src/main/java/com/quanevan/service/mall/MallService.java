package com.quanevan.service.mall;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the mall service: POST SocialServiceBaseUrl/mall/<method> with the arguments as a JSON object.
 */
public class MallService extends BaseService {
    public MallService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/mall";
    }
}
