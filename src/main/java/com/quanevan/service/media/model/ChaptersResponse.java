/*
 * Response of MediaSpeechService.getChapters, adding the chapter list to ServiceResult.
 */
package com.quanevan.service.media.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class ChaptersResponse extends ServiceResult {
    public List<SChapter> chapters;
}
