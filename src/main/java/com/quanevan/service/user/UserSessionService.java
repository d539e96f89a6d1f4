package com.quanevan.service.user;

import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.RegisterCheckInfoRes;
import com.quanevan.service.user.model.UserServersResponse;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the userSession service: POST UserServiceBaseUrl/userSession/<method> with the arguments as a JSON object.
 */
public class UserSessionService extends BaseService {
    public UserSessionService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.UserServiceBaseUrl + "/userSession";
    }

    /** Logs in on the server of the session's user URLs (server: that server's domain), as UserService.login does. */
    public void login(boolean isRegular, String username, String password, String server, ServiceCallback<AuthResponse> callback) {
        new UserService(handler) {
            @Override
            public String getLoginUserUrl() {
                return GlobalConfig.rehost(super.getLoginUserUrl(), server);
            }
        }.login(isRegular, username, password, callback);
    }

    // CALLS-BEGIN
    public void queryUserServers(String account, ServiceCallback<UserServersResponse> callback) {
        call("queryUserServers", UserServersResponse.class, callback, "account", account);
    }

    public void checkRegisterInfo(String instId, ServiceCallback<RegisterCheckInfoRes> callback) {
        call("checkRegisterInfo", RegisterCheckInfoRes.class, callback, "instId", instId);
    }
    // CALLS-END
}
