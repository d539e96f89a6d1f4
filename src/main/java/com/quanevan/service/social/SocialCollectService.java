/*
 * Wraps two remote methods of the social collect endpoint as typed Java calls. Each method hands
 * the inherited call the remote method name, the class the answer is read into, the callback and
 * alternating name/value pairs.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.AcResponse;
import com.quanevan.service.social.model.AgcResponse;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the socialCollect service: POST SocialServiceBaseUrl/socialCollect/<method> with the arguments as a JSON object.
 */
public class SocialCollectService extends BaseService {
    public SocialCollectService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialCollect";
    }

    // CALLS-BEGIN
    public void getAgcContent(eContentType contentType, String contentId, ServiceCallback<AgcResponse> callback) {
        // The callback's type parameter must match the class token passed here, AgcResponse with
        // AgcResponse.class. Every key string comes directly before its value in the pair list.
        call("getAgcContent", AgcResponse.class, callback, "contentType", contentType, "contentId", contentId);
    }

    public void getAcContent(String contentId, ServiceCallback<AcResponse> callback) {
        call("getAcContent", AcResponse.class, callback, "contentId", contentId);
    }
    // CALLS-END
}
