package com.quanevan.tyty.common.model.audio;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio of a teaching page: one file for all pages (SINGLE, with the time each page ends),
 * or one file per page (MULTIPLE).
 */
public class AudioInfo {
    public enum AudioType {
        SINGLE,
        MULTIPLE
    }

    private AudioType type = AudioType.SINGLE;
    private String path;
    private int[] blockPoints = new int[0];
    private int duration = -1;
    private final List<String> audioPaths = new ArrayList<>();
    private final List<Object> audios = new ArrayList<>();

    public void setType(AudioType type) {
        this.type = type;
    }

    public AudioType getAudioType() {
        return type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The file on the device (the path).
     */
    public String getFilePath() {
        return path;
    }

    /**
     * One audio for all pages.
     */
    public void setAudio(String url) {
        setPath(url);
        setType(AudioType.SINGLE);
    }

    /**
     * The time (ms) at which each page ends.
     */
    public void setMarks(int[] marks) {
        blockPoints = marks == null ? new int[0] : marks;
    }

    public void setTimes(int[] times) {
        setMarks(times);
    }

    public int[] getBlockPoints() {
        return blockPoints;
    }

    public void setDuration(int ms) {
        duration = ms;
    }

    /**
     * The length in ms; by default the end of the last page.
     */
    public int getDuration() {
        if (duration >= 0) return duration;
        return blockPoints.length == 0 ? 0 : blockPoints[blockPoints.length - 1];
    }

    /**
     * MULTIPLE: the audio of each page (an entry may be null).
     */
    public List<String> getAudioPaths() {
        return audioPaths;
    }

    public List<Object> getAudios() {
        return audios;
    }
}
