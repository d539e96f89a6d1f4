package com.quanevan.tyty.common.model.audioplayer.playlist;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

/**
 * The player of a playlist as its panels see it: which item plays, in what state, and moving to
 * another item.
 */
public interface AudioPlayer {
    int getCurrentIndex();

    ePlayerStatus getPlayerStatus();

    /** Plays the item at itemIndex. */
    void seekTo(int itemIndex);

    void pause();

    void stop();

    /** Plays the current item again from its start. */
    default void restart() {
        seekTo(getCurrentIndex());
    }

    // The names the panels call for the members above.

    default ePlayerStatus getStatus() {
        return getPlayerStatus();
    }

    default int getPlayingIndex() {
        return getCurrentIndex();
    }

    default void play(int itemIndex) {
        seekTo(itemIndex);
    }
}
