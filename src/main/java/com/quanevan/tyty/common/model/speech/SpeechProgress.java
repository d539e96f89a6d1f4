package com.quanevan.tyty.common.model.speech;

/**
 * Told how far a speech evaluation has come (0 to 100).
 */
public interface SpeechProgress {
    void onProgress(int percent);
}
