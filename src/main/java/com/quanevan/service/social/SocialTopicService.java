/*
 * Sends getTeacherList, the only socialTopic remote method, through BaseService.call with search
 * and paging keys. The URL is the shared social base URL plus /socialTopic, and the Handler goes
 * to the base class.
 */
package com.quanevan.service.social;

import com.quanevan.service.social.model.evaluatecenter.TeacherListResponse;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the socialTopic service: POST SocialServiceBaseUrl/socialTopic/<method> with the arguments as a JSON object.
 */
public class SocialTopicService extends BaseService {
    public SocialTopicService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialTopic";
    }

    // CALLS-BEGIN
    public void getTeacherList(String search, int startPos, int endPos, ServiceCallback<TeacherListResponse> callback) {
        // The keys follow parameter order: search, then startPos and endPos.
        call("getTeacherList", TeacherListResponse.class, callback, "search", search, "startPos", startPos, "endPos", endPos);
    }
    // CALLS-END
}
