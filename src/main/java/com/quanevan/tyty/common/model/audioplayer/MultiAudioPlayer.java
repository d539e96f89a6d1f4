package com.quanevan.tyty.common.model.audioplayer;

/**
 * Told when a player starts, stops or completes its audio; a page player hands it on to the
 * audio player of each page.
 */
public abstract class MultiAudioPlayer {
    public abstract void onPlay();

    public abstract void onStop();

    public abstract void onComplete();
}
