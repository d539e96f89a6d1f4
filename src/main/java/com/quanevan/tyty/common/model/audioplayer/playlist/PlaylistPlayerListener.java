package com.quanevan.tyty.common.model.audioplayer.playlist;

/**
 * Told what changed in a playlist or in its playing: the items, the current item, the user's
 * playlists, and the playing state. Every method is optional.
 */
public interface PlaylistPlayerListener {
    default void onPlaylistChanged() {
    }

    default void onMusicItemsChanged() {
    }

    default void onPlaylistsChanged() {
    }

    default void onCurrentItemChanged() {
    }

    default void onMusicInfoChanged() {
    }

    default void onMusicTitleChanged() {
    }

    default void onPlayStatusChanged() {
    }

    default void onPlayerStatusChanged() {
    }

    default void onPlayStarted() {
    }

    default void onPlayPaused() {
    }

    default void onPlayStopped() {
    }

    default void onPlayCompleted() {
    }

    default void onPlayError() {
    }

    default void restartPlayback() {
    }
}
