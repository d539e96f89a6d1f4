/*
 * Queues one authenticated read to the isPageinDependentStudy operation, choosing the host on each
 * call. A non-empty dictate replaces the configured social base with an https address built on
 * that domain. Otherwise the call falls back to getSocialInnerUrl.
 */
package com.quanevan.service.social;

import android.os.Handler;
import android.text.TextUtils;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.GetServiceRequest;
import com.quanevan.service.common.RequestPolicy;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.PageinDependentStudyResponse;

public class PageinDependentStudyService extends BaseService {

    public PageinDependentStudyService(Handler mainThreadHandler) {
        super(mainThreadHandler);
    }

    /**
     * Built from GlobalConfig on each call; used only when dictate is empty.
     */
    public String getSocialInnerUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialInner";
    }

    public void checkPageinDependentStudy(String dictate, ServiceCallback<PageinDependentStudyResponse> serviceCallback) {
        String url;
        // 指定了域名时使用该域名下的地址
        if(!TextUtils.isEmpty(dictate))
            url = "https://" + dictate + "/social/services/rest/socialInner";
        else
            url = getSocialInnerUrl();
        GetServiceRequest<PageinDependentStudyResponse> getServiceRequest = new GetServiceRequest<>(
                url,
                "isPageinDependentStudy",
                PageinDependentStudyResponse.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        getServiceRequest.setPolicy(RequestPolicy.forRead());
        getServiceRequest.requireAuth();
        // The only request in these services marked with setStandalone(true).
        getServiceRequest.setStandalone(true);
        enqueue(getServiceRequest);
    }
}
