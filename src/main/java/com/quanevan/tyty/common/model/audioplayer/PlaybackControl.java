/*
 * Declares the controls a playlist-level player offers: pause, stop, resume, seeking, setting
 * progress, status and position queries, and attaching a multi-part player.
 */
package com.quanevan.tyty.common.model.audioplayer;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

public interface PlaybackControl {

    void setPlayer(MultiAudioPlayer multiPlayer);

    boolean isPlaying();

    void seekTo(int position);

    ePlayerStatus getStatus();

    int getCurrentPosition();

    void pause2();

    void stop2();

    void resume();

    void setProgress(int progress);

    void reset();
}
