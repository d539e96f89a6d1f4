package com.quanevan.service.user;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the userAuth service: POST UserServiceBaseUrl/userAuth/<method> with the arguments as a JSON object.
 */
public class UserAuthService extends BaseService {
    public UserAuthService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.UserServiceBaseUrl + "/userAuth";
    }
}
