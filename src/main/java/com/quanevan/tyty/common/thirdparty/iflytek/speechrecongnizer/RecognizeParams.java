/*
 * Default recognition settings that IflytekRecognizer.applyParameters turns into SDK parameters
 * for each task: the cloud engine, JSON results, both endpoint limits set and no speech timeout.
 * The language is picked when each instance is created, from whether the app evaluates English.
 */
package com.quanevan.tyty.common.thirdparty.iflytek.speechrecongnizer;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.thirdparty.iflytek.common.eSpeechLanguage;

/**
 * 识别参数
 */
public class RecognizeParams {
    /**
     * 引擎类别
     */
    public String engineType = "cloud";

    /**
     * 返回结果格式，默认值：json
     */
    public eResultType resultType = eResultType.json;

    /**
     * 语音语言
     */
    public eSpeechLanguage language = AppInitializer.subjectModelConfig.isEvaluteEnglish ? eSpeechLanguage.en_us : eSpeechLanguage.zh_cn;

    /**
     * 前端点detection
     */
    public int vadBos = 3 * 1000;

    /**
     * 后端点detection
     */
    public int vadEos = 7 * 1000;

    /**
     * 语音超时时间
     */
    public int speechTimeout = -1;

    public int networkTimeout = 0;


}
