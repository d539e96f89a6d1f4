package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * Gathers the recorded segments of one answer into a speech request.
 */
public interface ResultCollector {
    /**
     * A segment was recorded; false when the collector takes no more.
     */
    boolean onSegment(String audioId, long duration);

    boolean onFinalSegment(String audioId, String text, long duration);

    SpeechRequest buildResult(String title);
}
