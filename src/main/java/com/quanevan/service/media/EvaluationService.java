/*
 * Sends evaluation-record requests to the evaluation endpoint. Each method builds a BodyRequest
 * for the "Record" action, attaches the service's handler and the caller's callback, fills in a
 * body or query parameters, sets the HTTP options, prepares the request and hands it to
 * BaseService.submit. getEvaluateRecord only forwards to uploadRecordByContent.
 */
package com.quanevan.service.media;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.BodyRequest;
import com.quanevan.service.common.RequestOptions;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.evaluate.EvaluateRecordArgu;
import com.quanevan.service.media.model.evaluate.EvaluateRecordResponse;
import com.quanevan.service.media.model.gson.gson_EvaluateRecordArgu;

public class EvaluationService extends BaseService {

    public EvaluationService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        // Every request in this class targets this base plus the Record action.
        return GlobalConfig.EvaluationServiceBaseUrl + "/evaluation";
    }

    // 上传评测录音
    public void uploadRecord(
            EvaluateRecordArgu evaluateRecordArgu,
            ServiceCallback<ServiceResult> callback) {
        BodyRequest<ServiceResult> request = new BodyRequest<>(
                getServiceUrl(),
                "Record",
                ServiceResult.class);

        request.setHandler(handler);
        request.setCallback(callback);
        request.setBody(new gson_EvaluateRecordArgu(evaluateRecordArgu));
        // A POST built with the arguments 15 * 1000 and 1, unlike the plain RequestOptions.get()
        // used for the content lookup below.
        request.setOptions(RequestOptions.post(15 * 1000, 1));
        request.prepare();

        submit(request);
    }

    /**
     * Issues a GET that carries only query parameters and no body, and parses the reply as
     * EvaluateRecordResponse.
     */
    public void uploadRecordByContent(String contentId, String contentSchema,
                                      eContentType contentType,
                                      ServiceCallback<EvaluateRecordResponse> callback) {
        BodyRequest<EvaluateRecordResponse> request = new BodyRequest<>(
                getServiceUrl(),
                "Record",
                EvaluateRecordResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);
        // The wire names differ from the Java ones: contentId is sent as serverId and
        // contentSchema as contentId.
        request.addParam("serverId", contentId);
        request.addParam("contentId", contentSchema);
        // contentType must be non-null; its constant name is sent as the value.
        request.addParam("contentType", contentType.toString());
        request.setOptions(RequestOptions.get());
        request.prepare();

        submit(request);
    }

    /** The evaluation record of a content: the GET that uploadRecordByContent sends. */
    public void getEvaluateRecord(String contentId, String contentSchema, eContentType contentType,
                                  ServiceCallback<EvaluateRecordResponse> callback) {
        uploadRecordByContent(contentId, contentSchema, contentType, callback);
    }
}
