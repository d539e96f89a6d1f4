/*
 * Wraps the single friend-list call of the social friend endpoint. It hands the remote method
 * name, the UserListResponse class and two position values to the inherited call.
 */
package com.quanevan.service.social;

import com.quanevan.service.social.model.UserListResponse;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the socialFriend service: POST SocialServiceBaseUrl/socialFriend/<method> with the arguments as a JSON object.
 */
public class SocialFriendService extends BaseService {
    public SocialFriendService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialFriend";
    }

    // CALLS-BEGIN
    public void getFriends(int startPos, int endPos, ServiceCallback<UserListResponse> callback) {
        // The window is given as startPos and endPos, and both ints are autoboxed and sent
        // unchecked.
        call("getFriends", UserListResponse.class, callback, "startPos", startPos, "endPos", endPos);
    }
    // CALLS-END
}
