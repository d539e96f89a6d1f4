/*
 * Client for the community calls, built on BaseService. Each public method passes a method name,
 * the response class, the callback and alternating name/value argument pairs to the inherited
 * call. That call posts them to the URL from getServiceUrl. Each method returns nothing, and the
 * reply reaches the caller only through the ServiceCallback. The Handler goes unchanged to
 * BaseService.
 */
package com.quanevan.service.community;

import com.quanevan.service.social.model.SAgcContent;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.community.model.MomentListResponse;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the community service: POST SocialServiceBaseUrl/community/<method> with the arguments as a JSON object.
 */
public class CommunityService extends BaseService {
    public CommunityService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/community";
    }

    // CALLS-BEGIN
    public void getMoments(String targetId, eTargetType targetType, eMomentType momentType, int startPos, int count, ServiceCallback<MomentListResponse> callback) {
        // Arguments go as name/value pairs in this order, and enum values such as targetType are
        // handed over as enum objects, not strings.
        call("getMoments", MomentListResponse.class, callback, "targetId", targetId, "targetType", targetType, "momentType", momentType, "startPos", startPos, "count", count);
    }

    public void publishMoment(String targetId, eTargetType targetType, eMomentType momentType, int momentCategory, String title, String content, ServiceCallback<ServiceResult> callback) {
        // momentCategory is sent as a plain int, and no range is checked here.
        call("publishMoment", ServiceResult.class, callback, "targetId", targetId, "targetType", targetType, "momentType", momentType, "momentCategory", momentCategory, "title", title, "content", content);
    }

    public void publishAgc(SAgcContent content, ServiceCallback<ServiceResult> callback) {
        call("publishAgc", ServiceResult.class, callback, "content", content);
    }
    // CALLS-END
}
