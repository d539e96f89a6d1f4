/*
 * Client for the AI service's production and user-level endpoints. Each method builds a GetRequest
 * or PostRequest against GlobalConfig.AiServiceBaseUrl and attaches the handler held by
 * BaseService along with the caller's callback. It then adds a body, id or params as needed, picks
 * request options, calls prepare and passes the request to sendRequest. Production calls sit under
 * the production path, while level calls use user/Level paths under the base URL. Results are
 * delivered only through the callback.
 */
package com.quanevan.service.ai;

import android.os.Handler;

import com.quanevan.service.ai.model.DialogueDetialResponse;
import com.quanevan.service.ai.model.DialogueHistoryResponse;
import com.quanevan.service.ai.model.DialogueProductionResponse;
import com.quanevan.service.ai.model.DialogueVoiceResponse;
import com.quanevan.service.ai.model.LevelResponse;
import com.quanevan.service.ai.model.MathHistoryInfoResponse;
import com.quanevan.service.ai.model.ProductionArgu;
import com.quanevan.service.ai.model.QuestionsResponse;
import com.quanevan.service.ai.model.SLevelArgu;
import com.quanevan.service.ai.model.VoiceArgu;
import com.quanevan.service.ai.model.gson_CreateProductionArgu;
import com.quanevan.service.ai.model.gson_CreateVoiceArgu;
import com.quanevan.service.ai.model.gson_LevelArgu;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.GetRequest;
import com.quanevan.service.common.PostRequest;
import com.quanevan.service.common.RequestOptions;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;

public class AiServiceClient extends BaseService {

    /**
     * Path segment that productionUrl appends to the base URL.
     */
    private String productionPath = "production";

    public AiServiceClient(Handler handler) {
        super(handler);
    }


    /**
     * Reads the base URL on each call, giving for example the base followed by "/production"; a
     * later change to GlobalConfig applies to subsequent requests.
     */
    private String productionUrl() {
        return GlobalConfig.AiServiceBaseUrl + "/" + productionPath;
    }

    private String baseUrl() {
        return GlobalConfig.AiServiceBaseUrl;
    }

    /**
     * Requests the "Mine" list under the production URL, sending startPos and endPos as request
     * params.
     */
    public void fetchDialogueHistory(int startPos, int endPos, ServiceCallback<DialogueHistoryResponse> callback) {
        GetRequest<DialogueHistoryResponse> request = new GetRequest<>(productionUrl(), "Mine", DialogueHistoryResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.setOptions(RequestOptions.standard());
        request.prepare();
        sendRequest(request);
    }

    /**
     * Posts to the production URL with no sub-path, wrapping the argument in
     * gson_CreateProductionArgu for the body and using extended rather than standard options.
     */
    public void createProduction(ProductionArgu argu, ServiceCallback<DialogueProductionResponse> callback) {
        PostRequest<DialogueProductionResponse> request = new PostRequest<>(productionUrl(), DialogueProductionResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setBody(new gson_CreateProductionArgu(argu));
        request.setOptions(RequestOptions.extended());
        request.prepare();
        sendRequest(request);
    }

    /**
     * Same flow as createProduction but under the "Voice" sub-path with a gson_CreateVoiceArgu
     * body.
     */
    public void createVoice(VoiceArgu argu, ServiceCallback<DialogueVoiceResponse> callback) {
        PostRequest<DialogueVoiceResponse> request = new PostRequest<>(productionUrl(), "Voice", DialogueVoiceResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setBody(new gson_CreateVoiceArgu(argu));
        request.setOptions(RequestOptions.extended());
        request.prepare();
        sendRequest(request);
    }

    /**
     * Requests the "Statistics" sub-path of the production URL with standard options.
     */
    public void fetchMathHistory(ServiceCallback<MathHistoryInfoResponse> callback) {
        GetRequest<MathHistoryInfoResponse> request = new GetRequest<>(productionUrl(), "Statistics", MathHistoryInfoResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setOptions(RequestOptions.standard());
        request.prepare();
        sendRequest(request);
    }

    /**
     * Addresses a single production by setting key as the request id instead of a sub-path.
     */
    public void fetchDialogueDetail(String key, ServiceCallback<DialogueDetialResponse> callback) {
        GetRequest<DialogueDetialResponse> request = new GetRequest<>(productionUrl(), DialogueDetialResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setId(key);
        request.setOptions(RequestOptions.standard());
        request.prepare();
        sendRequest(request);
    }

    /**
     * Uses baseUrl rather than productionUrl, so the path user/Level/Questions sits directly under
     * the service base.
     */
    public void fetchQuestions(ServiceCallback<QuestionsResponse> callback) {
        GetRequest<QuestionsResponse> request = new GetRequest<>(baseUrl(), "user/Level/Questions", QuestionsResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setOptions(RequestOptions.standard());
        request.prepare();
        sendRequest(request);
    }

    /**
     * Sends the answers wrapped in gson_LevelArgu, using a custom timeout of 100000 in place of
     * the standard or extended options.
     */
    public void submitLevelAnswers(SLevelArgu argu, ServiceCallback<ServiceResult> callback) {
        PostRequest<ServiceResult> request = new PostRequest<>(baseUrl(), "user/Level/Answers", ServiceResult.class);
        request.setBody(new gson_LevelArgu(argu));
        request.setHandler(handler);
        request.setCallback(callback);
        request.prepare();
        request.setOptions(RequestOptions.withTimeout(100000));
        sendRequest(request);
    }

    /**
     * Requests user/Level with no id and parses the reply as a LevelResponse.
     */
    public void fetchLevel(ServiceCallback<LevelResponse> callback) {
        GetRequest<LevelResponse> request = new GetRequest<>(baseUrl(), "user/Level", LevelResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setOptions(RequestOptions.standard());
        request.prepare();
        sendRequest(request);
    }

    /**
     * Same path as fetchLevel, but with key set as the request id and extended options; the reply
     * is parsed only as a plain ServiceResult.
     */
    public void fetchLevelByKey(String key,ServiceCallback<ServiceResult> callback){
        GetRequest<ServiceResult> request = new GetRequest<>(baseUrl(), "user/Level", ServiceResult.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setId(key);
        request.setOptions(RequestOptions.extended());
        request.prepare();
        sendRequest(request);
    }

}
