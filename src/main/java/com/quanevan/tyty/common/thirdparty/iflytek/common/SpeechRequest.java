package com.quanevan.tyty.common.thirdparty.iflytek.common;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.evaluate.eEvaluateType;

import java.util.List;

/**
 * One spoken text to evaluate: the recording, the text it should say, where it belongs.
 */
public class SpeechRequest {
    public String lessonId;
    public String category;
    public String text;
    public String audioId;
    public List<String> audioIds;
    public AudioSource audioSource;
    public String clientFolder;
    public eContentType contentType;
    public eEvaluateType evaluateType;
    public int row;
    public int column;
    public boolean expired;
    public long evaluateSource;
}
