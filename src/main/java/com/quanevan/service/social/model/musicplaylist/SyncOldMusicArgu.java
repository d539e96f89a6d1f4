/*
 * Argument carrying a list of PlaylistItem entries under oldMusics for an old-music sync call.
 */
package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

import java.util.List;

public class SyncOldMusicArgu implements java.io.Serializable {
    public List<PlaylistItem> oldMusics;

    public void setOldMusics(List<PlaylistItem> oldMusics) {
        this.oldMusics = oldMusics;
    }
}
