/*
 * Client for the userAccount service, whose single call convertDcp sends a DcpConversionArgu and
 * delivers a DcpConversionArguResponse through the callback. getServiceUrl reads
 * GlobalConfig.UserServiceBaseUrl each time it runs, and the Handler is passed on to BaseService.
 */
package com.quanevan.service.user;

import com.quanevan.service.user.model.DcpConversionArgu;
import com.quanevan.service.user.model.DcpConversionArguResponse;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the userAccount service: POST UserServiceBaseUrl/userAccount/<method> with the arguments as a JSON object.
 */
public class UserAccountService extends BaseService {
    public UserAccountService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.UserServiceBaseUrl + "/userAccount";
    }

    // CALLS-BEGIN
    public void convertDcp(DcpConversionArgu argu, ServiceCallback<DcpConversionArguResponse> callback) {
        // The argument goes into the body under the name argu.
        call("convertDcp", DcpConversionArguResponse.class, callback, "argu", argu);
    }
    // CALLS-END
}
