package com.quanevan.tyty.inst.ui.homework.custom;

/**
 * Observer of an audio player (AudioPlayHelper) or of a play button: progress, play actions,
 * completion, and the animation of a button while it plays. Each observer takes what it needs.
 */
public interface AudioPlayListener {

    default void onPlayComplete() {
    }

    default void onPlayAction(ePlayAudioActionType actionType) {
    }

    /**
     * The played time, as text "m:ss".
     */
    default void onProgress(String progress) {
    }

    default void setAudioUrl(String audioUrl) {
    }

    default void startAnimation() {
    }

    default void stopAnimation(ePlayAudioActionType actionType) {
    }
}
