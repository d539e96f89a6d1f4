/*
 * Wraps five question calls of the social feed endpoint. Each method hands the inherited call the
 * remote method name, the answer class and alternating name/value pairs. checkQuestionValid,
 * getQuestion and endQuestion are keyed by roomId. submitAnswer is keyed by questionId instead,
 * which none of the other calls take as input.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.answercard.SQuestionArgu;
import com.quanevan.service.social.model.answercard.SQuestionResponse;
import com.quanevan.service.social.model.answercard.SQuestionValidResponse;
import com.quanevan.service.social.model.answercard.SUserAnswerResponse;
import java.util.List;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the socialFeed service: POST SocialServiceBaseUrl/socialFeed/<method> with the arguments as a JSON object.
 */
public class SocialFeedService extends BaseService {
    public SocialFeedService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialFeed";
    }

    // CALLS-BEGIN
    public void checkQuestionValid(String roomId, ServiceCallback<SQuestionValidResponse> callback) {
        // Sends only roomId and reads the answer into SQuestionValidResponse.
        call("checkQuestionValid", SQuestionValidResponse.class, callback, "roomId", roomId);
    }

    public void getQuestion(String roomId, ServiceCallback<SQuestionResponse> callback) {
        call("getQuestion", SQuestionResponse.class, callback, "roomId", roomId);
    }

    public void submitAnswer(String questionId, List<String> answers, ServiceCallback<SUserAnswerResponse> callback) {
        // The answers list is sent whole under one key, so its size never changes the number of
        // pairs.
        call("submitAnswer", SUserAnswerResponse.class, callback, "questionId", questionId, "answers", answers);
    }

    public void createQuestion(SQuestionArgu argu, ServiceCallback<ServiceResult> callback) {
        // The whole SQuestionArgu object is nested under argu, and only a ServiceResult comes
        // back.
        call("createQuestion", ServiceResult.class, callback, "argu", argu);
    }

    public void endQuestion(String roomId, ServiceCallback<ServiceResult> callback) {
        call("endQuestion", ServiceResult.class, callback, "roomId", roomId);
    }
    // CALLS-END
}
