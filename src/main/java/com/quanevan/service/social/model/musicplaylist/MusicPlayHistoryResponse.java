package com.quanevan.service.social.model.musicplaylist;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class MusicPlayHistoryResponse extends ServiceResult {
    public List<String> musicPlaylist;
    public String music;
}
