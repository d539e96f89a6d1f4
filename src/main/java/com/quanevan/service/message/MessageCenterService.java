/*
 * Client for the message center. Each method names a remote method and the response class it
 * expects, and passes the caller's callback to the base class's call.
 */
package com.quanevan.service.message;

import com.quanevan.service.message.model.DotsResponse;
import com.quanevan.service.message.model.UnreadCountResponse;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the messageCenter service: POST SocialServiceBaseUrl/messageCenter/<method> with the arguments as a JSON object.
 */
public class MessageCenterService extends BaseService {
    /**
     * The handler goes to BaseService unchanged.
     */
    public MessageCenterService(Handler handler) {
        super(handler);
    }

    /**
     * Concatenated on every call of this getter, so it reflects GlobalConfig as it is at that
     * moment.
     */
    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/messageCenter";
    }

    // CALLS-BEGIN
    public void getDots(ServiceCallback<DotsResponse> callback) {
        // No name and value pairs follow the callback, so the request names only the method.
        call("getDots", DotsResponse.class, callback);
    }

    public void getUnreadCount(ServiceCallback<UnreadCountResponse> callback) {
        call("getUnreadCount", UnreadCountResponse.class, callback);
    }
    // CALLS-END
}
