/*
 * Client for the recommend service with a single call, getHelp. It sends a key and a course type
 * and expects a HelpResponse holding a help URL.
 */
package com.quanevan.service.recommend;

import com.quanevan.service.recommend.model.HelpResponse;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the recommend service: POST SocialServiceBaseUrl/recommend/<method> with the arguments as a JSON object.
 */
public class RecommendService extends BaseService {
    public RecommendService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/recommend";
    }

    // CALLS-BEGIN
    public void getHelp(String key, String courseType, ServiceCallback<HelpResponse> callback) {
        // Both values are sent as plain strings; courseType is not an enum, and nothing is checked
        // before the call.
        call("getHelp", HelpResponse.class, callback, "key", key, "courseType", courseType);
    }
    // CALLS-END
}
