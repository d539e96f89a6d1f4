/*
 * Serializable request carrying one MusicPlaylistItem, set through its setter after construction.
 */
package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

public class AddMusicPlayListArgu implements java.io.Serializable {
    public MusicPlaylistItem musicPlaylist;

    public void setMusicPlaylist(MusicPlaylistItem musicPlaylist) {
        this.musicPlaylist = musicPlaylist;
    }
}
