package com.quanevan.tyty.common.manager;

import android.content.Context;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.common.listener.ProgressListener;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.provider.table.StoryRow;

/**
 * Stories (audio books) kept on the device for the current user.
 */
public class StorageManager {
    protected Context context;
    protected CacheManager cacheManager;

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }

    /**
     * The story kept on this device, or null.
     */
    public StoryRow getStoryRow(String mediaId) {
        return StoryRow.query(mediaId);
    }

    /**
     * Loads the story's information, downloads its audio and keeps the story; the callback gets the
     * kept story.
     */
    public void loadStoryRow(String mediaId, ProgressListener listener, ResultCallback<StoryRow> callback) {
        ServiceLocator.mediaVoiceService.getStoryInfo(mediaId, null, (response, e) -> {
            if (response == null || !response.isSucess() || response.story == null || response.story.audioUrl == null) {
                callback.onFinish(false, null);
                return;
            }
            StoryRow row = new StoryRow();
            row.mediaId = mediaId;
            row.title = response.story.title;
            row.audio_url = response.story.audioUrl;
            AppInitializer.lessonManager.downloadAudio(row.audio_url, eDownloadQuene.priority, null, listener, (ok, task) -> {
                if (ok) row.save();
                callback.onFinish(ok, row);
            });
        });
    }
}
