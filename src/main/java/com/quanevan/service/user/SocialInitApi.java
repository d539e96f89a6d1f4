/*
 * Provides two social-service calls. initSocial sends an "Init" proxy request through
 * BaseService's queue. getAchievement forwards its arguments to a located service and builds no
 * request of its own.
 */
package com.quanevan.service.user;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ProxyRequest;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.user.model.InitSocialResponse;

public class SocialInitApi extends BaseService {
	public SocialInitApi(Handler handler) {
		super(handler);
	}

	@Override
	public String getBaseUrl() {
		// The proxy suffix is appended to the configured social base URL each time this is called.
		return com.quanevan.service.common.global.GlobalConfig.SocialServiceBaseUrl + "/proxy";
	}
	
	public void initSocial(ServiceCallback<InitSocialResponse> scb) {
        // "Init" is passed as the proxy operation, and ProxyOptions defaults are applied before
        // the request is prepared.
        ProxyRequest req = new ProxyRequest<>(getBaseUrl(), "Init", InitSocialResponse.class);
        req.bind(handler)
                .setCallback(scb)
                .setOptions(com.quanevan.service.common.ProxyOptions.defaults())
                .prepare();

        enqueue(req);
	}
	

	/** The user's achievement: the call of SocialChannelService (ServiceLocator.socialChannelService). */
	public void getAchievement(String userId, ServiceCallback<com.quanevan.service.social.model.GetAchievementResponse> callback) {
		// This call does not use this instance's handler or queue.
		com.quanevan.service.common.ServiceLocator.socialChannelService.getAchievement(userId, callback);
	}
}
