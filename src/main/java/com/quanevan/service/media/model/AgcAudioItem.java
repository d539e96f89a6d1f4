package com.quanevan.service.media.model;

import java.io.Serializable;

/**
 * The audio of one page of a drawing work (AGC): its URL and length in seconds (as text).
 */
public class AgcAudioItem implements java.io.Serializable {
    public String id;
    public String audioUrl;
    public String duration;

    /** The length in milliseconds, 0 when it is not a number. */
    public int getPageDuraMilliSafe() {
        try {
            return duration == null ? 0 : (int) (Double.parseDouble(duration) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
