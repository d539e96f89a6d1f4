package com.quanevan.tyty.inst.customView.MusicPlayer;

/**
 * The music player's cover rotation, which follows playback: the play view reports a start or a
 * stop, and the cover turns or halts.
 */
public interface PlayerControl {
    void startRotate();

    void stopRotate();

    default void onPlayStarted() {
        startRotate();
    }

    default void onPlayStopped() {
        stopRotate();
    }
}
