package com.quanevan.service.mars;

import com.quanevan.service.mars.model.ClassRoomResponse;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the mars service: POST SocialServiceBaseUrl/mars/<method> with the arguments as a JSON object.
 */
public class MarsService extends BaseService {
    public MarsService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/mars";
    }

    // CALLS-BEGIN
    public void getClassRooms(ServiceCallback<ClassRoomResponse> callback) {
        call("getClassRooms", ClassRoomResponse.class, callback);
    }
    // CALLS-END
}
