/*
 * Declares how callers hand recordings to a speech service. A call gives either a prebuilt
 * SpeechRequest or the lesson, category and text, with optional placement (content type,
 * evaluation type, row, column, client folder) or progress. Each single call answers through a
 * FinishCallback2 with a SpeechEvaluateResultApi. Batch calls also take a RequestCallback and
 * finish with an EvaluateGroupResult.
 */
package com.quanevan.tyty.common.thirdparty.iflytek.common;

import com.quanevan.common.callback.RequestCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.evaluate.eEvaluateType;
import com.quanevan.service.user.model.eAssessType;
import com.quanevan.tyty.common.model.speech.SpeechProgress;

import java.util.List;

/**
 * Evaluates or recognises spoken recordings, one request at a time or in batches.
 */
public interface SpeechAssessor {
    /**
     * Builds the SpeechRequest objects and result collectors; see SpeechRequestFactory.
     */
    SpeechRequestFactory getRequestFactory();

    eAssessType getAssessType();

    /**
     * Takes a request already filled in, for example by the factory above.
     */
    void evaluate(SpeechRequest request, FinishCallback2<SpeechEvaluateResultApi> callback);

    void evaluate(String lessonId, String category, String speechText, SpeechProgress progress, FinishCallback2<SpeechEvaluateResultApi> callback);

    void evaluate(String lessonId, String category, String speechText, FinishCallback2<SpeechEvaluateResultApi> callback);

    void evaluate(String lessonId, eContentType contentType, eEvaluateType evaluateType, int row, int column, String category, String speechText, String clientFolder, FinishCallback2<SpeechEvaluateResultApi> callback);

    void evaluate(String lessonId, eEvaluateType evaluateType, int row, int column, String category, String speechText, String clientFolder, FinishCallback2<SpeechEvaluateResultApi> callback);

    void evaluate(String lessonId, eEvaluateType evaluateType, int row, int column, String category, String speechText, SpeechProgress progress, FinishCallback2<SpeechEvaluateResultApi> callback);

    /**
     * Queues one request per recording; returns how many.
     */
    int evaluateBatch(String lessonId, List<String> categories, List<String> texts, List<String> audioFiles, RequestCallback callback, FinishCallback2<EvaluateGroupResult> onFinish);

    /**
     * Like the other batch form, but typed by one content type for the whole batch instead of a
     * category per item, with the recordings given as urls.
     */
    int evaluateBatch(String lessonId, eContentType contentType, List<String> texts, List<String> urls, RequestCallback callback, FinishCallback2<EvaluateGroupResult> onFinish);
}
