/*
 * Sends requests to the social service's exam endpoint to load exam results and to change a
 * workcell title. Four result loaders target the "results" endpoint with an ExamResponse callback
 * and differ only in which path segments and query keys they add: loadExamResults delegates with a
 * null channel, and getExamResults delegates to loadFilteredExamResults. updateWorkcellTitle fills
 * a WorkcellTitleResponse and sends it as a JSON body with the update method. getExamUrl is
 * static, so the base address can be read without an instance.
 */
package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.HttpMethod;
import com.quanevan.service.common.JsonRequest;
import com.quanevan.service.common.QueryRequest;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.WorkcellTitleResponse;
import com.quanevan.service.social.model.course.ExamResponse;
import com.quanevan.service.social.model.eChannel;
import com.quanevan.service.social.model.gson_WorkcellTitleResponse;

/**
 * 考试成绩模块
 *
 */
public class ExamService extends BaseService {

    /**
     * 考试模块 基地址
     *
     * @return
     */
    public static String getExamUrl() {
        // Read from GlobalConfig on each call, so a changed SocialServiceBaseUrl is picked up by
        // the next request.
        return GlobalConfig.SocialServiceBaseUrl + "/exam";
    }

    public ExamService(Handler handler) {
        super(handler);
    }

    /**
     * 加载考试成绩
     *
     * @param groupId
     * @param userId
     * @param startPos
     * @param endPos
     * @param search
     * @param callback
     */
    public void loadExamResults(String groupId, String userId, int startPos, int endPos,
                                String search, ServiceCallback<ExamResponse> callback) {
        // Passing a null channel makes loadExamResultsInChannel leave the channel key out, so this
        // is the channel-free form of the same request.
        loadExamResultsInChannel(groupId, userId, startPos, endPos, search, null, callback);
    }

    /**
     * 加载考试成绩（可选channel）
     *
     * @param groupId
     * @param userId
     * @param startPos
     * @param endPos
     * @param search
     * @param channel
     * @param callback
     */
    public void loadExamResultsInChannel(String groupId, String userId, int startPos, int endPos,
                                String search, eChannel channel, ServiceCallback<ExamResponse> callback) {
        QueryRequest request = new QueryRequest(getExamUrl(), "results", ExamResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        // groupId and then userId are added as path segments. search is added on the next lines
        // even when it is null or empty.
        request.addPath(groupId);
        request.addPath(userId);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.addParam("search", search);

        // channel is sent as its toString text only when non-null.
        if (channel != null) {
            request.addParam("channel", channel.toString());
        }

        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 根据资源库加载考试成绩
     *
     * @param userId
     * @param startPos
     * @param endPos
     * @param search
     * @param channel
     * @param callback
     */
    public void loadFilteredExamResults(String userId, int startPos, int endPos,
                                        String search, eChannel channel, ServiceCallback<ExamResponse> callback) {
        QueryRequest request = new QueryRequest(getExamUrl(), "results", ExamResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        // Only the user id is a path segment here, with no group segment before it, unlike
        // loadExamResultsInChannel.
        request.addPath(userId);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.addParam("search", search);
        // "ct" is always added, with an empty value. loadExamResultsByType sends a real content
        // type under the same key.
        request.addParam("ct", "");

        if (channel != null) {
            request.addParam("channel", channel.toString());
        }

        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 根据用户角色和资源库分析作业情况
     *
     * @param userId
     * @param startPos
     * @param endPos
     * @param search
     * @param channel
     * @param contentType
     * @param callback
     */
    public void loadExamResultsByType(String userId, int startPos, int endPos,
                                      String search, eChannel channel, eContentType contentType, ServiceCallback<ExamResponse> callback) {
        QueryRequest request = new QueryRequest(getExamUrl(), "results", ExamResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.addPath(userId);
        // A fixed "0" segment follows the user id, giving two path segments as
        // loadExamResultsInChannel has.
        request.addPath("0");
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);

        // search is added only when non-null and non-empty, while the two loaders above always
        // send it.
        if (search != null && !search.isEmpty()) {
            request.addParam("search", search);
        }
        // contentType is not null-checked, so a null value throws NullPointerException before
        // anything is sent.
        request.addParam("ct", contentType.toString());

        if (channel != null) {
            request.addParam("channel", channel.toString());
        }

        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 更新成果标题
     *
     * @param lectureId
     * @param workcellId
     * @param title
     * @param callback
     */
    public void updateWorkcellTitle(String lectureId, String workcellId, String title, ServiceCallback<ServiceResult> callback) {
        // The lecture id fills the body's id field, and the workcell id and the new title travel
        // in the same object.
        WorkcellTitleResponse param = new WorkcellTitleResponse();
        param.id = lectureId;
        param.workcellId = workcellId;
        param.title = title;

        JsonRequest request = new JsonRequest<>(getExamUrl(), "updateTitle", ServiceResult.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setBody(new gson_WorkcellTitleResponse(param));
        request.setMethod(HttpMethod.update());
        sendRequest(request);
    }

    /** The user's exam results: the call loadFilteredExamResults makes. */
    public void getExamResults(String userId, int startPos, int endPos, String search, eChannel channel, ServiceCallback<ExamResponse> callback) {
        loadFilteredExamResults(userId, startPos, endPos, search, channel, callback);
    }
}
