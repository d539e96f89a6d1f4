package com.quanevan.service.social.model.musicplaylist;

public class EditMusicPlaylistArgu implements java.io.Serializable {
    public MusicPlaylistItem musicPlaylist;

    public void setMusicPlaylist(MusicPlaylistItem musicPlaylist) {
        this.musicPlaylist = musicPlaylist;
    }
}
