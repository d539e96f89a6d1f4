package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.AuthResponse;

/**
 * Calls of the socialInvite service: POST SocialServiceBaseUrl/socialInvite/<method> with the arguments as a JSON object.
 */
public class SocialInviteService extends BaseService {
    public SocialInviteService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialInvite";
    }

    /** Moves the session into another campus's institution (its subject's domain): a new login answer. */
    public void switchCampus(String domain, String serverId, String instId, ServiceCallback<AuthResponse> callback) {
        new UserService(handler).switchCourse(domain, instId, serverId, callback);
    }

    /** Moves the session into the institution of another subject: a new login answer. */
    public void switchSubject(String domain, String instId, String serverId, ServiceCallback<AuthResponse> callback) {
        new UserService(handler).switchCourse(domain, instId, serverId, callback);
    }
}
