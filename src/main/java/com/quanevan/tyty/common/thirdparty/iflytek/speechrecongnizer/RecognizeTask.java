package com.quanevan.tyty.common.thirdparty.iflytek.speechrecongnizer;

import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechEvaluateResultApi;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechRequest;

/**
 * A queued recognition: the request and who gets its result.
 */
public class RecognizeTask {
    public SpeechRequest request;
    public FinishCallback2<SpeechEvaluateResultApi> callback;
}
