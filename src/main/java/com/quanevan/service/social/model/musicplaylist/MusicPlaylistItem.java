package com.quanevan.service.social.model.musicplaylist;

public class MusicPlaylistItem implements java.io.Serializable {
    public Integer musicPlaylistId;
    public boolean hasAll;
    public String musicPlaylistName;
    public boolean select;
    public String musicPlaylistType;
}
