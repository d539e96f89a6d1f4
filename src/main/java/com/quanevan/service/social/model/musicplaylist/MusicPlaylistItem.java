/*
 * Describes one playlist: its id, name and type text, plus hasAll and select flags.
 */
package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

public class MusicPlaylistItem implements java.io.Serializable {
    public Integer musicPlaylistId;
    public boolean hasAll;
    public String musicPlaylistName;
    public boolean select;
    public String musicPlaylistType;
}
