/*
 * Argument naming a playlist and the ids of the music to remove from it; setMusicArgu fills both
 * fields in one call.
 */
package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

import java.util.List;

/**
 * The music to take out of a playlist.
 */
public class RemoveMusicArgu implements java.io.Serializable {
    public Integer musicPlaylistId;
    public List<Integer> musicIds;

    public void setMusicArgu(Integer musicPlaylistId, List<Integer> musicIds) {
        this.musicPlaylistId = musicPlaylistId;
        this.musicIds = musicIds;
    }
}
