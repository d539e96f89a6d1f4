/*
 * A ServiceResult whose one added field, repetitionMusics, lists PlaylistItem entries.
 */
package com.quanevan.service.social.model.musicplaylist;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class AddMusicResponse extends ServiceResult {
    public List<PlaylistItem> repetitionMusics;
}
