/*
 * Service result carrying a list of playlists, each a MusicPlaylistItem.
 */
package com.quanevan.service.social.model.musicplaylist;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class MusicPlaylistResponse extends ServiceResult {
    public List<MusicPlaylistItem> musicPlaylists;
}
