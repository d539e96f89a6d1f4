/*
 * Client for social-channel calls. Each method forwards a remote method name, the expected
 * response class, the callback and alternating names and values to the base class's call. Three
 * getUserRecords overloads reach one remote method with different parameter sets: by user, content
 * id and content type; by a paid-book type string; or by user with startPos and a count.
 * sendReward is answered with GetAchievementResponse, the same class that getAchievement uses.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.RelationResponse;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.eRewardType;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the socialChannel service: POST SocialServiceBaseUrl/socialChannel/<method> with the arguments as a JSON object.
 */
public class SocialChannelService extends BaseService {
    public SocialChannelService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialChannel";
    }

    // CALLS-BEGIN
    public void getUserRecords(String userId, String contentId, eContentType contentType, ServiceCallback<UserRecordResponse> callback) {
        // This overload is keyed by user and a single content with its type.
        call("getUserRecords", UserRecordResponse.class, callback, "userId", userId, "contentId", contentId, "contentType", contentType);
    }

    public void getUserRecords(String paidBookType, ServiceCallback<UserRecordResponse> callback) {
        // This overload sends only paidBookType; no user id is sent.
        call("getUserRecords", UserRecordResponse.class, callback, "paidBookType", paidBookType);
    }

    public void getUserRecords(String userId, int startPos, int count, ServiceCallback<UserRecordResponse> callback) {
        // This overload uses a window of startPos plus count, not an end position: startPos 0 with
        // count 20 covers the first twenty records.
        call("getUserRecords", UserRecordResponse.class, callback, "userId", userId, "startPos", startPos, "count", count);
    }

    public void getRelation(String userId, ServiceCallback<RelationResponse> callback) {
        call("getRelation", RelationResponse.class, callback, "userId", userId);
    }

    public void getAchievement(String userId, ServiceCallback<GetAchievementResponse> callback) {
        call("getAchievement", GetAchievementResponse.class, callback, "userId", userId);
    }

    public void clearBookmarks(String userId, ServiceCallback<ServiceResult> callback) {
        // Sends only userId, and the reply is a plain ServiceResult.
        call("clearBookmarks", ServiceResult.class, callback, "userId", userId);
    }

    public void deleteRecord(String userId, String mediaId, eContentType contentType, ServiceCallback<ServiceResult> callback) {
        // Identifies the record by user, mediaId and contentType together.
        call("deleteRecord", ServiceResult.class, callback, "userId", userId, "mediaId", mediaId, "contentType", contentType);
    }

    public void sendReward(eRewardType rewardType, String prizeId, int amount, String remark, ServiceCallback<GetAchievementResponse> callback) {
        // amount is an int, while prizeId and remark are strings passed as given, including null.
        call("sendReward", GetAchievementResponse.class, callback, "rewardType", rewardType, "prizeId", prizeId, "amount", amount, "remark", remark);
    }

    public void submitShareRecord(String shareId, String targetId, ServiceCallback<ServiceResult> callback) {
        // Sends a share id and a target id, and the reply is a plain ServiceResult.
        call("submitShareRecord", ServiceResult.class, callback, "shareId", shareId, "targetId", targetId);
    }

    public void getStudyClockRecord(String userId, String year, String month, ServiceCallback<StudyClockRecordResponse> callback) {
        // year and month are strings, so the caller decides their format, such as whether the
        // month is zero-padded.
        call("getStudyClockRecord", StudyClockRecordResponse.class, callback, "userId", userId, "year", year, "month", month);
    }
    // CALLS-END
}
