/*
 * Describes one playable track with its audio sources, lesson and content links, play state and
 * length. setDuration turns a text length into whole seconds for duration. The static
 * getCurrentTime turns saved current_time text into an int. Both return 0 on null or unparseable
 * input, and setDuration also returns 0 on an empty string.
 */
package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

import com.quanevan.service.media.model.AgcAudioItem;

import com.quanevan.service.common.model.eContentType;

import java.util.List;

public class PlaylistItem implements java.io.Serializable {
    public String audioPath;
    public List<AgcAudioItem> audioPathList;
    public String itemId;
    public String bookTitle;
    public String lessonTitle;
    public int cycle;
    public int number;
    public int originIndex;
    public int index;
    public String lessonId;
    public List<String> musicUrls;
    public boolean isOldData;
    public String musicId;
    public String current_time;
    public String contentId;
    public eContentType contentType;
    public String sourceTitle;
    public String musicName;
    /** Length in seconds. */
    public int duration;
    public int doneTimes;
    public String playModeType;
    public boolean select;

    /** Takes a length given as total milliseconds ("42500.0") or as "m:ss" text; keeps seconds. */
    public void setDuration(String value) {
        if (value == null || value.isEmpty()) {
            duration = 0;
            return;
        }
        try {
            // Colon form: each part multiplies the running total by 60 before adding, so "1:05"
            // gives 65 and "1:02:03" gives 3723; a non-numeric part ends in the catch with 0.
            if (value.contains(":")) {
                String[] parts = value.split(":");
                int seconds = 0;
                for (String part : parts) {
                    seconds = seconds * 60 + Integer.parseInt(part.trim());
                }
                duration = seconds;
            } else {
                // Millisecond form: "42500.0" divides to 42.5 and the cast drops the fraction,
                // leaving 42.
                duration = (int) (Double.parseDouble(value) / 1000);
            }
        } catch (NumberFormatException e) {
            duration = 0;
        }
    }

    /** The saved play position, 0 when there is none. */
    public static int getCurrentTime(String currentTime) {
        try {
            // The cast truncates, so "12.9" yields 12, and an empty string throws and yields 0.
            return currentTime == null ? 0 : (int) Double.parseDouble(currentTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
