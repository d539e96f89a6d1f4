/*
 * Client for the userAddress service with three calls: setUserTime, setUserValidity and
 * updateUserTime. Each sends an SUserTimeArgu under the name argu and reports a plain
 * ServiceResult through the callback. The path is GlobalConfig.UserServiceBaseUrl plus
 * /userAddress, and the three calls differ only in the method name passed to call.
 */
package com.quanevan.service.user;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.user.model.SUserTimeArgu;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the userAddress service: POST UserServiceBaseUrl/userAddress/<method> with the arguments as a JSON object.
 */
public class UserAddressService extends BaseService {
    public UserAddressService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.UserServiceBaseUrl + "/userAddress";
    }

    // CALLS-BEGIN
    public void setUserTime(SUserTimeArgu argu, ServiceCallback<ServiceResult> callback) {
        call("setUserTime", ServiceResult.class, callback, "argu", argu);
    }

    public void setUserValidity(SUserTimeArgu argu, ServiceCallback<ServiceResult> callback) {
        call("setUserValidity", ServiceResult.class, callback, "argu", argu);
    }

    public void updateUserTime(SUserTimeArgu argu, ServiceCallback<ServiceResult> callback) {
        call("updateUserTime", ServiceResult.class, callback, "argu", argu);
    }
    // CALLS-END
}
