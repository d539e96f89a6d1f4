/*
 * Serializable request pairing a list of integer playlist ids with a list of PlaylistItem tracks,
 * both passed to the constructor.
 */
package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

import java.util.List;

public class AddMusicArgu implements java.io.Serializable {
    public List<Integer> playlistIds;
    public List<PlaylistItem> musics;

    public AddMusicArgu(List<Integer> playlistIds, List<PlaylistItem> musics) {
        this.playlistIds = playlistIds;
        this.musics = musics;
    }

}
