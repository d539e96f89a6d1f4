/*
 * Service result holding one playlist entry plus a list of playlist entries under music.
 */
package com.quanevan.service.social.model.musicplaylist;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class MusicPlayHistoryResponse extends ServiceResult {
    public MusicPlaylistItem musicPlaylist;
    public List<MusicPlaylistItem> music;
}
