/*
 * Wraps four review calls of the social follow endpoint. Each passes the inherited call the remote
 * method name, ServiceResult as the answer class and alternating name/value pairs. Three of the
 * calls take an eReviewType, while reviewWork sends a work id with free text.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.CheckWorkcellResponse;
import com.quanevan.service.social.model.eReviewType;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the socialFollow service: POST SocialServiceBaseUrl/socialFollow/<method> with the arguments as a JSON object.
 */
public class SocialFollowService extends BaseService {
    public SocialFollowService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialFollow";
    }

    // CALLS-BEGIN
    public void requestAiReview(eReviewType reviewType, String workcellId, ServiceCallback<ServiceResult> callback) {
        call("requestAiReview", ServiceResult.class, callback, "reviewType", reviewType, "workcellId", workcellId);
    }

    public void requestSerialAiReview(eReviewType reviewType, String workcellId, String startDate, String endDate, ServiceCallback<ServiceResult> callback) {
        // Sends the same keys as requestAiReview plus startDate and endDate, which are plain
        // strings sent unchecked.
        call("requestSerialAiReview", ServiceResult.class, callback, "reviewType", reviewType, "workcellId", workcellId, "startDate", startDate, "endDate", endDate);
    }

    public void autoReview(eReviewType reviewType, String assignmentId, ServiceCallback<ServiceResult> callback) {
        // Keyed by assignmentId rather than workcellId, unlike the two calls above.
        call("autoReview", ServiceResult.class, callback, "reviewType", reviewType, "assignmentId", assignmentId);
    }

    public void reviewWork(String workId, String text, ServiceCallback<ServiceResult> callback) {
        // The text goes out as given under the key text, with no length or emptiness check here.
        call("reviewWork", ServiceResult.class, callback, "workId", workId, "text", text);
    }
    // CALLS-END
}
