package com.quanevan.tyty.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.common.listener.ProgressListener;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.LectureLiveContent;
import com.quanevan.service.media.model.SLesson;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.bookview.book.Lesson;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The lessons (teaching content) of the current user: loaded from the server, kept for the
 * session, and with their audio downloaded to the device when not played online.
 */
public class DataSyncManager {
    protected Context context;
    protected CacheManager cacheManager;
    private String userId;
    private final Map<String, Lesson> lessons = new ConcurrentHashMap<>();

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }

    public void setUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Forgets the user and the user's lessons on logout.
     */
    public void clear() {
        userId = null;
        lessons.clear();
    }

    /**
     * The lesson loaded in this session; null when it was not loaded.
     */
    public Lesson getLesson(String id) {
        return id == null ? null : lessons.get(id);
    }

    public Lesson getLesson(String id, int version) {
        return getLesson(id);
    }

    /**
     * Loads the lesson; unless online, its audio is downloaded first. The callback gets whether
     * it worked and the lesson.
     */
    public void downloadLesson(String id, int version, boolean online, Object unused, ProgressListener listener, com.quanevan.common.downloader.FinishCallback<Lesson> callback) {
        ServiceLocator.mediaSpeechService.getLesson(id, null, (resp, e) -> {
            SLesson data = resp != null && resp.isSucess() && resp.lessons != null && !resp.lessons.isEmpty() ? resp.lessons.get(0) : null;
            if (data == null) {
                callback.onFinish(false, null);
                return;
            }
            Lesson lesson = new Lesson(data);
            lessons.put(id, lesson);
            String audio = data.audioUrl;
            if (online || TextUtils.isEmpty(audio)) {
                callback.onFinish(true, lesson);
                return;
            }
            AppInitializer.lessonManager.download(audio, eDownloadQuene.priority, null, listener, (ok, task) -> {
                if (ok) lesson.localAudioPath = task.localPath;
                callback.onFinish(ok, lesson);
            });
        });
    }

    /**
     * Loads a content item (a lesson of the given content type) like downloadLesson.
     */
    public void downloadContent(String id, eContentType type, boolean online, Object unused, ProgressListener listener, ResultCallback<Lesson> callback) {
        downloadLesson(id, 0, online, unused, listener, callback);
    }

    /**
     * The live-class content (pages, resolution, transcoded file) of a lesson.
     */
    public void loadLectureLiveContent(String id, eContentType type, Object progress, ServiceCallback<LectureLiveContent> callback) {
        downloadLesson(id, 0, true, null, null, (ok, lesson) ->
                callback.onFinish(ok && lesson != null ? lesson.getLectureLiveContent() : null, ok ? null : new Exception("lesson not loaded: " + id)));
    }

    /**
     * Forgets the lesson and deletes its downloaded audio.
     */
    public void deleteLesson(String id, eContentType type) {
        Lesson lesson = lessons.remove(id);
        if (lesson != null && lesson.localAudioPath != null) {
            new File(lesson.localAudioPath).delete();
        }
    }
}
