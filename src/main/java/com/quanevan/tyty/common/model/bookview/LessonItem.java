package com.quanevan.tyty.common.model.bookview;

import android.content.Context;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.loading.LoadingProgress;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.media.model.BookDetail;
import com.quanevan.service.media.model.SLesson;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.activity.player.PlayerResultCallback;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.bookview.book.Lesson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One lesson of a book as the book screens and players show it: the server's lesson, the book it
 * belongs to, and its downloaded copy once downloadStroy has run.
 */
public class LessonItem implements Serializable {
    protected final SLesson data;
    protected final String mediaId;
    protected transient Lesson lesson;
    protected List<AgcAudioItem> agcAudioItems = new ArrayList<>();
    private boolean listened;

    public LessonItem(SLesson data, String mediaId) {
        this.data = data != null ? data : new SLesson();
        this.mediaId = mediaId != null ? mediaId : this.data.mediaId;
    }

    public SLesson getData() {
        return data;
    }

    public String getID() {
        return data.lessonId;
    }

    public String getLessonId() {
        return data.lessonId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getTitle() {
        return data.title;
    }

    public String getCoverUrl() {
        return data.snapshotUrl;
    }

    /**
     * How often the lesson is played in a row in a play list.
     */
    public int getCycle() {
        return 1;
    }

    public eContentType getLessonContentType() {
        return data.contentType;
    }

    public List<AgcAudioItem> getAgcAudioItems() {
        return agcAudioItems;
    }

    /**
     * The downloaded audio when there is one, else its address.
     */
    public String getAudio() {
        Lesson kept = getLesson();
        return kept != null ? kept.getAudio() : data.audioUrl;
    }

    public boolean isLocked() {
        return data.isLock || data.isRelatedLock;
    }

    public boolean isDownloaded() {
        Lesson kept = getLesson();
        return kept != null && kept.isDownloaded();
    }

    public boolean hasPictures() {
        return data.hasPhoto;
    }

    public boolean hasVideo() {
        return data.hasVideo;
    }

    public boolean hasAudio() {
        return data.hasAudio;
    }

    public boolean hasLessonDetails() {
        return data.hasLessonDetails;
    }

    public List<BookDetail> getLessonDetails() {
        return data.lessonDetails;
    }

    public eBVShowType defaultShowType() {
        return eBVShowType.Play;
    }

    private Lesson getLesson() {
        if (lesson == null) {
            lesson = AppInitializer.dataSyncManager.getLesson(data.lessonId);
        }
        return lesson;
    }

    /**
     * Loads the lesson's content and, unless it plays a video, downloads its audio; the callback
     * gets this item.
     */
    public void downloadStroy(boolean video, eLoadStoryType loadType, LoadingProgress progress, ResultCallback<LessonItem> callback) {
        AppInitializer.dataSyncManager.downloadLesson(data.lessonId, 0, video, null,
                progress == null ? null : (path, done, total) -> progress.setProgress(total > 0 ? (int) (done * 100 / total) : 0),
                (ok, loaded) -> {
                    if (ok && loaded != null) {
                        lesson = loaded;
                        SLesson full = loaded.getData();
                        data.hasAudio = full.hasAudio;
                        data.hasVideo = full.hasVideo;
                        data.hasPhoto = full.hasPhoto;
                        data.audioUrl = full.audioUrl;
                    }
                    if (callback != null) callback.onFinish(ok, this);
                });
    }

    /**
     * Plays the lesson's video in the video player; the callback (may be null) gets the outcome.
     */
    public void playVideo(BaseActivity activity, PlayerResultCallback callback) {
        Lesson kept = getLesson();
        String url = kept != null && kept.getData().videoUrl != null ? kept.getData().videoUrl : data.videoUrl;
        TxVideoPLayerActivity.launch(activity, url, getTitle(), callback != null ? callback : new PlayerResultCallback());
    }

    /**
     * Marks the lesson as listened to in this session.
     */
    public void setListened(Context context) {
        listened = true;
    }

    public boolean isListened() {
        return listened;
    }
}
