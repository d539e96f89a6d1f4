package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

/**
 * A play to record: which music of which playlist, from where, at which position.
 */
public class PlayRecordArgu implements java.io.Serializable {
    public Integer musicPlaylistId;
    public String musicId;
    public String sourceType;
    public int position;

    public PlayRecordArgu(Integer musicPlaylistId, String musicId, String sourceType, int position) {
        this.musicPlaylistId = musicPlaylistId;
        this.musicId = musicId;
        this.sourceType = sourceType;
        this.position = position;
    }
}
