package com.quanevan.tyty.common.model.audio;

import com.quanevan.tyty.common.tools.IntentExtras;

/**
 * Length of an audio file or URL.
 */
public class AudioDurationHelper {

    /**
     * In milliseconds; 0 when it cannot be read.
     */
    public static long getDuration(String path) {
        return IntentExtras.getDuration(path);
    }
}
