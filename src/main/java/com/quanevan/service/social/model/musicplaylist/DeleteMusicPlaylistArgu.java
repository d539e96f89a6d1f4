/*
 * Serializable request holding a list of integer playlist ids, filled through its setter after
 * construction.
 */
package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

import java.util.List;

public class DeleteMusicPlaylistArgu implements java.io.Serializable {
    public List<Integer> playlistIds;

    public void setPlaylistIds(List<Integer> playlistIds) {
        this.playlistIds = playlistIds;
    }
}
