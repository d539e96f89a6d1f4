/*
 * Client for share-related calls. Every method forwards its remote method name, expected response
 * class, callback and alternating parameter names and values to the base class's call, in the
 * order the parameters are listed. Ranges are given as startPos and endPos, except getStoryShares,
 * which sends startPos and a count. Several remote names are reached through overloads, such as
 * getCategories by subject type or by category id with a range. Replies come as ServiceResult for
 * bind, checkOpus and addStar, SharesResponse for share lists, and category response classes for
 * category queries.
 */
package com.quanevan.service.social;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.WordBookCategoryListResponse;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LikeShareResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SShareCountArgu;
import com.quanevan.service.social.model.ShareCountResponse;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.service.user.model.OpusesResponse;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.service.user.model.eSubjectType;
import java.util.List;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the share service: POST SocialServiceBaseUrl/share/<method> with the arguments as a JSON object.
 */
public class ShareService extends BaseService {
    /**
     * The handler is passed straight to BaseService.
     */
    public ShareService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        // The path is rebuilt from GlobalConfig on every call of this getter.
        return GlobalConfig.SocialServiceBaseUrl + "/share";
    }

    /** Which stories a story-share list holds. */
    public enum EStoryType {
        /**
         * The only story type; getStoryShares sends it as storyType.
         */
        recommend
    }

    // CALLS-BEGIN
    public void getShares(eQueryMeidaType type, int startPos, int endPos, ServiceCallback<SharesResponse> callback) {
        // Sends type, startPos and endPos; getRecommendShares sends the same three fields and
        // differs only in the remote method name.
        call("getShares", SharesResponse.class, callback, "type", type, "startPos", startPos, "endPos", endPos);
    }

    public void getCategories(eSubjectType subjectType, ServiceCallback<CategoriesResponse> callback) {
        // This overload sends only subjectType and no range pair, unlike the category-id overload
        // below.
        call("getCategories", CategoriesResponse.class, callback, "subjectType", subjectType);
    }

    public void getCategories(String categoryId, int startPos, int endPos, ServiceCallback<CategoriesResponse> callback) {
        // Reaches the same remote method as the overload above, chosen by sending categoryId with
        // a range instead of subjectType.
        call("getCategories", CategoriesResponse.class, callback, "categoryId", categoryId, "startPos", startPos, "endPos", endPos);
    }

    public void getChildCategories(String categoryId, int startPos, int endPos, ServiceCallback<CategoriesResponse> callback) {
        // Takes the same parameters as getSubCategories and the category-id getCategories; only
        // the remote method name differs.
        call("getChildCategories", CategoriesResponse.class, callback, "categoryId", categoryId, "startPos", startPos, "endPos", endPos);
    }

    public void getAmuseLearnCategories(eMainItemActionType actionType, ServiceCallback<AmuseLearnCategoriesResponse> callback) {
        // Keyed by an eMainItemActionType; listActionCategories sends the same field and expects
        // the same response class.
        call("getAmuseLearnCategories", AmuseLearnCategoriesResponse.class, callback, "actionType", actionType);
    }

    public void getSubCategories(String categoryId, int startPos, int endPos, ServiceCallback<CategoriesResponse> callback) {
        // A category id followed by a startPos to endPos range, answered with CategoriesResponse.
        call("getSubCategories", CategoriesResponse.class, callback, "categoryId", categoryId, "startPos", startPos, "endPos", endPos);
    }

    public void getWordBookCategories(String categoryType, ServiceCallback<WordBookCategoryListResponse> callback) {
        // The only call here answered with WordBookCategoryListResponse from the media model;
        // categoryType is free text, not an enum.
        call("getWordBookCategories", WordBookCategoryListResponse.class, callback, "categoryType", categoryType);
    }

    public void listCategories(int startPos, int endPos, boolean withBooks, ServiceCallback<CategoriesResponse> callback) {
        // withBooks is sent as a boolean after the range pair.
        call("listCategories", CategoriesResponse.class, callback, "startPos", startPos, "endPos", endPos, "withBooks", withBooks);
    }

    public void listActionCategories(eMainItemActionType actionType, ServiceCallback<AmuseLearnCategoriesResponse> callback) {
        call("listActionCategories", AmuseLearnCategoriesResponse.class, callback, "actionType", actionType);
    }

    public void listCategoriesByTag(int startPos, int endPos, String tag, ServiceCallback<CategoriesResponse> callback) {
        // The range comes first and the tag last, matching the parameter order, unlike the
        // category-id calls that lead with the id.
        call("listCategoriesByTag", CategoriesResponse.class, callback, "startPos", startPos, "endPos", endPos, "tag", tag);
    }

    public void bind(String contentId, eBindType bindType, ServiceCallback<ServiceResult> callback) {
        // Answered with a plain ServiceResult; no extra response fields are expected.
        call("bind", ServiceResult.class, callback, "contentId", contentId, "bindType", bindType);
    }

    public void checkOpus(eContentType contentType, String opusId, ServiceCallback<ServiceResult> callback) {
        // The content type is sent before the opus id, and the reply is a plain ServiceResult.
        call("checkOpus", ServiceResult.class, callback, "contentType", contentType, "opusId", opusId);
    }

    public void queryOpuses(eQueryMeidaType type, String userId, eQueryOpusParam param, int startPos, int endPos, ServiceCallback<OpusesResponse> callback) {
        // Sends five values, namely type, userId, param and the startPos to endPos range; the
        // reply is an OpusesResponse from the user model.
        call("queryOpuses", OpusesResponse.class, callback, "type", type, "userId", userId, "param", param, "startPos", startPos, "endPos", endPos);
    }

    public void getRecommendShares(eQueryMeidaType type, int startPos, int endPos, ServiceCallback<SharesResponse> callback) {
        call("getRecommendShares", SharesResponse.class, callback, "type", type, "startPos", startPos, "endPos", endPos);
    }

    public void getGroupShares(eQueryMeidaType type, eCrowdScope scope, eTimeScope timeScope, String groupId, String sharedDate, int startPos, int endPos, ServiceCallback<SharesResponse> callback) {
        // Narrows a group's shares by crowd scope, time scope, group id and a sharedDate string
        // before the range.
        call("getGroupShares", SharesResponse.class, callback, "type", type, "scope", scope, "timeScope", timeScope, "groupId", groupId, "sharedDate", sharedDate, "startPos", startPos, "endPos", endPos);
    }

    public void getUserShares(String userId, eUserShareRankType rankType, eQueryMeidaType type, int startPos, int endPos, ServiceCallback<SharesResponse> callback) {
        // userId is sent first, then the eUserShareRankType, the media type and the range.
        call("getUserShares", SharesResponse.class, callback, "userId", userId, "rankType", rankType, "type", type, "startPos", startPos, "endPos", endPos);
    }

    public void getStoryShares(int startPos, int count, EStoryType storyType, boolean mine, ServiceCallback<SharesResponse> callback) {
        // The second number is a count, not an end position as in the other share lists: startPos
        // 20 with count 10 asks for ten items. mine is sent as a boolean.
        call("getStoryShares", SharesResponse.class, callback, "startPos", startPos, "count", count, "storyType", storyType, "mine", mine);
    }

    public void queryShares(eQueryMeidaType type, eCrowdScope scope, eTimeScope timeScope, String groupId, String timeTag, int startPos, int endPos, ServiceCallback<SharesResponse> callback) {
        // Takes the same filters as getGroupShares, with a timeTag string in place of sharedDate.
        call("queryShares", SharesResponse.class, callback, "type", type, "scope", scope, "timeScope", timeScope, "groupId", groupId, "timeTag", timeTag, "startPos", startPos, "endPos", endPos);
    }

    public void addStar(List<SShare> shares, String star, ServiceCallback<ServiceResult> callback) {
        // Sends the whole list of SShare objects with one star string that applies to all of them.
        call("addStar", ServiceResult.class, callback, "shares", shares, "star", star);
    }

    public void giveFlower(String recordId, String userId, int flower, ServiceCallback<LikeShareResponse> callback) {
        // flower is an int sent with the record and user ids; the reply is a LikeShareResponse.
        call("giveFlower", LikeShareResponse.class, callback, "recordId", recordId, "userId", userId, "flower", flower);
    }

    public void updateShareCount(SShareCountArgu argu, ServiceCallback<ShareCountResponse> callback) {
        // All values travel inside one SShareCountArgu under the name argu.
        call("updateShareCount", ShareCountResponse.class, callback, "argu", argu);
    }
    // CALLS-END
}
