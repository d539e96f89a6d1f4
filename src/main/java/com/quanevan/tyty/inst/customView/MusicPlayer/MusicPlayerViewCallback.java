package com.quanevan.tyty.inst.customView.MusicPlayer;

/**
 * 播放器及播放列表面板通信接口
 */
public interface MusicPlayerViewCallback {
    void onMusicSelected();

    void onPlaylistChanged();

    void onProgressChanged();

    /**
     * Called by the playlist panel after switching playlists and restarting playback.
     */
    void onPlayerStarted();

    void onPlayerStopped();

    /** The play view's play/pause, previous and next buttons. */
    void onPlayPause();

    void onPrevious();

    void onNext();

    /** The player has loaded the current item: it can be played. */
    void onPlayReady();
}
