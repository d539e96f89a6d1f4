package com.quanevan.tyty.common.model.photoshow;

import com.quanevan.common.Utils.callback.PlayingCallback;
import com.quanevan.tyty.common.model.audioplayer.AudioStatusListener;
import com.quanevan.tyty.common.model.audioplayer.PlaybackControl;
import com.quanevan.tyty.common.model.audioplayer.PlayerCallback;

/**
 * A player of photo pages with audio: pages are played one after another (each page's audio, or
 * its set time when it has none), and can be sought, paused and played in listen or read mode.
 */
public interface PhotoPlayer extends PlaybackControl {
    void setProgressCallback(PlayingCallback callback);

    void setAutoNext(boolean autoNext);

    boolean isAutoNext();

    void setPageListener(PhotoPageListener listener);

    void setPlayerListener(PlayerCallback playerListener);

    void setStatusListener(AudioStatusListener statusListener);

    void seekInCurrentPage(int seekTime);

    boolean seekToPage(int pageIndex);

    void playPage(int pageIndex);

    void pauseWithReset(boolean resetPage);

    void togglePlayPause();

    boolean hasAudioOnPage(int page);

    boolean isPlayingNow();

    boolean isStopped();

    boolean isPaused();

    int getCurrentIndex();

    int getPageCount();

    int getTimeInCurrentPage();

    int getPageDuration(int pageIndex);

    int getCurrentFileDuration();

    boolean isLoop();

    void setNotifyEnabled(boolean playerUpdating);

    void seekToTime(int time);

    void playFromOffset();

    void setPlayMode(ePhotoShowPlayMode newPlayMode);

    int getCurrentPageDuration();

    void setPlayerCallback(AudioStatusListener cb);

    void onPlayerEventC(int timeAtPage);

    void onPlayerEventD(int timeAtPage);

    boolean isSeekable();

    boolean isPausable();

    void setSpeed(float speed);
}
