/*
 * Queues level-test requests against the social service's levelTest endpoint: two checks, a paged
 * result list, a reminder setting and a date query. All of them call requireAuth. checkLevelTest
 * and checkTestDate post to the same "Check" operation. They differ only in the endDate path
 * segment and the response class used to read the reply. initSocial builds no request here and
 * only forwards to ServiceLocator.userRoleService.
 */
package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.PostServiceRequest;
import com.quanevan.service.common.RequestPolicy;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.CheckTestDateResponse;
import com.quanevan.service.social.model.LevelTestGradeListResponse;
import com.quanevan.service.social.model.PostLevelTestResponse;
import com.quanevan.service.social.model.gson_Remind;
import com.quanevan.service.user.model.Remind;

public class LevelTestService extends BaseService {
    /**
     * Read on each call from GlobalConfig; a base of B gives B + "/levelTest".
     */
    public String getLevelTestServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/levelTest";
    }

    public LevelTestService(Handler mainThreadHandler) {
        super(mainThreadHandler);
    }

    public void checkLevelTest(String endDate, ServiceCallback<PostLevelTestResponse> serviceCallback) {
        PostServiceRequest<PostLevelTestResponse> getServiceRequest = new PostServiceRequest<>(
                getLevelTestServiceUrl(),
                "Check",
                PostLevelTestResponse.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        // endDate is added as a path segment after Check, which is what sets this call apart from
        // checkTestDate's bare Check. It is not checked for null.
        getServiceRequest.addPath(endDate);
        getServiceRequest.requireAuth();
        getServiceRequest.setPolicy(RequestPolicy.forRead());
        enqueue(getServiceRequest);
    }

    public void checkTestDate(ServiceCallback<CheckTestDateResponse> serviceCallback) {
        // Same operation as checkLevelTest but with no endDate segment, and the reply is read as
        // CheckTestDateResponse.
        PostServiceRequest<CheckTestDateResponse> getServiceRequest = new PostServiceRequest<>(
                getLevelTestServiceUrl(),
                "Check",
                CheckTestDateResponse.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        getServiceRequest.requireAuth();
        getServiceRequest.setPolicy(RequestPolicy.forRead());
        enqueue(getServiceRequest);
    }

    /**
     * 测评结果列表
     */
    public void getLevelTestResultList(String endDate, int startPos, int endPos, ServiceCallback<LevelTestGradeListResponse> serviceCallback) {
        PostServiceRequest<LevelTestGradeListResponse> fServiceRequest = new PostServiceRequest<>(
                getLevelTestServiceUrl(),
                "LevelTestResultList",
                LevelTestGradeListResponse.class);
        fServiceRequest.setHandler(handler);
        fServiceRequest.setCallback(serviceCallback);
        // endDate goes into the path, while the startPos and endPos range goes out as parameters
        // exactly as given.
        fServiceRequest.addPath(endDate);
        fServiceRequest.addParam("startPos", startPos);
        fServiceRequest.addParam("endPos", endPos);
        fServiceRequest.requireAuth();
        fServiceRequest.setPolicy(RequestPolicy.forRead());
        enqueue(fServiceRequest);
    }

    /**
     * 设置提醒
     */
    public void changeRemindSetting(ServiceCallback<ServiceResult> updateSettingCallback, boolean remindSetting) {
        PostServiceRequest getServiceRequest = new PostServiceRequest<>(
                getLevelTestServiceUrl(),
                "Change",
                CheckTestDateResponse.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(updateSettingCallback);
        // remindSetting is stored as Remind.noLongerRemind and then wrapped in gson_Remind, so
        // passing true sets noLongerRemind to true.
        Remind remind = new Remind();
        remind.noLongerRemind = remindSetting;
        getServiceRequest.setBody(new gson_Remind(remind));
        getServiceRequest.requireAuth();
        // Update policy, the only one used in this class.
        getServiceRequest.setPolicy(RequestPolicy.forUpdate());
        enqueue(getServiceRequest);
    }

    public void queryCheckTestDate(String endDate, ServiceCallback<ServiceResult> serviceCallback){
        // The constructor gets no operation name, unlike every other request here; endDate is the
        // only addition after the levelTest base.
        PostServiceRequest getServiceRequest = new PostServiceRequest<>(
                getLevelTestServiceUrl(),
                CheckTestDateResponse.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        getServiceRequest.addPath(endDate);
        getServiceRequest.requireAuth();
        // Create policy, although the other date checks above use the read policy.
        getServiceRequest.setPolicy(RequestPolicy.forCreate());
        enqueue(getServiceRequest);
    }

    /** Initialises the user's social data: the call of SocialInitApi (ServiceLocator.userRoleService). */
    public void initSocial(ServiceCallback<com.quanevan.service.user.model.InitSocialResponse> callback) {
        // Does not use this service's handler or enqueue; the callback goes straight to the shared
        // userRoleService instance.
        com.quanevan.service.common.ServiceLocator.userRoleService.initSocial(callback);
    }
}
