/*
 * Gathers the segments of one recording into a single SpeechRequest, keeping the first segment's
 * audioId, the final segment's text and the summed durations. onSegment accepts only the first
 * segment and onFinalSegment only one final segment, and buildResult needs both audioId and text
 * to be set.
 */
package com.quanevan.tyty.common.thirdparty.iflytek.speechrecongnizer;

import com.quanevan.tyty.common.thirdparty.iflytek.common.ResultCollector;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechRequest;

import java.util.ArrayList;

/**
 * 识别结果收集器
 */
public class RecognizeResultCollector implements ResultCollector {
    /**
     * Only the first segment's audioId is kept. Later intermediate segments are refused with false.
     */
    private String audioId = null;

    /**
     * Set once by onFinalSegment; any later final segment is refused.
     */
    private String text = null;
    private long totalDuration = 0;

    @Override
    public boolean onSegment(String audioId, long duration) {
        // Refused segments leave audioId and totalDuration unchanged.
        if (this.audioId != null)
            return false;

        this.audioId = audioId;
        totalDuration += duration;

        return true;
    }

    @Override
    public boolean onFinalSegment(String audioId, String text, long duration) {
        if (this.text != null)
            return false;

        // An audioId from an earlier segment is kept; otherwise the final segment's id is taken.
        if (this.audioId == null)
            this.audioId = audioId;
        this.text = text;
        totalDuration += duration;

        // Returns false even when the final segment is accepted.
        return false;
    }

    @Override
    public SpeechRequest buildResult(String title) {
        SpeechRequest result = new SpeechRequest();
        result.lessonId = title;
        // Throws NullPointerException if no segment or no final text has been received.
        result.audioId = this.audioId.toString();
        result.text = this.text.toString();
        result.expired = false;
        result.evaluateSource = 11534336L;
        result.audioIds = new ArrayList<>();
        // audioIds holds only the one kept id.
        result.audioIds.add(result.audioId);
        return result;
    }
}
