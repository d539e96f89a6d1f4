package com.quanevan.tyty.common.manager;

import android.content.Context;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.common.listener.ProgressListener;
import com.quanevan.common.loading.LoadingProgress;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SShow;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.provider.table.LessonAudioRow;
import com.quanevan.tyty.common.provider.table.eLessonAudioType;

/**
 * Lesson audio and shows kept on the device.
 */
public class ResourceManager {
    protected Context context;
    protected CacheManager cacheManager;

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }

    /**
     * The kept audio of the content, or null.
     */
    public LessonAudioRow getLessonAudioRow(eLessonAudioType type, String id) {
        return LessonAudioRow.query(type, id);
    }

    /**
     * The kept audio of the content when it is of the given date, else the content's show is loaded,
     * its audio downloaded and kept; the callback gets the kept audio.
     */
    public void loadLessonAudioRow(eLessonAudioType type, String id, String date, ProgressListener listener, ResultCallback<LessonAudioRow> callback) {
        LessonAudioRow kept = LessonAudioRow.query(type, id);
        if (kept != null && date != null && date.equals(kept.date) && AppInitializer.lessonManager.getLocalPath(kept.audio_url) != null) {
            callback.onFinish(true, kept);
            return;
        }
        ServiceLocator.showService.loadShowDetails(id, eContentType.valueOf(type.name()), null, show -> {
            if (show == null || show.audioUrl == null) {
                callback.onFinish(false, null);
                return;
            }
            LessonAudioRow row = new LessonAudioRow();
            row.type = type;
            row.id = id;
            row.date = show.date;
            row.title = show.title;
            row.audio_url = show.audioUrl;
            AppInitializer.lessonManager.downloadAudio(row.audio_url, eDownloadQuene.priority, null, listener, (ok, task) -> {
                if (ok) row.save();
                callback.onFinish(ok, row);
            });
        });
    }

    /**
     * Loads the latest show of the content; the callback gets it (null when there is none).
     */
    public void loadShow(String id, eContentType type, LoadingProgress progress, ResultCallback<SShow> callback) {
        ServiceLocator.showService.loadShowDetails(id, type, null, show -> callback.onFinish(show != null, show));
    }

    public LessonAudioRow getLessonAudio(eLessonAudioType type, String id) {
        return getLessonAudioRow(type, id);
    }
}
