/*
 * Adapts a lecture's material to the live board through the WhiteBoardDocument calls. A document
 * built from an id waits for setBoardListener to load the transcoded slides, while one built from
 * an SLiveContent or given slides through setStepContent is ready at once. Page data comes either
 * from the transcode result or from the material's page list, and a material's audio is downloaded
 * on first request and then served from its local path.
 */
package com.quanevan.tyty.inst.ui.whitebord;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.LectureLiveContent;
import com.quanevan.service.social.model.course.SLiveContent;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.audio.AudioDurationHelper;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.List;

/**
 * A lecture's teaching material on the board: slides transcoded for the board (LectureLiveContent),
 * shown as one file of pages, or a material of the lecture (SLiveContent) with its own pages and
 * sound. As in LessonPage, getCurrentPage gives the page count and getPageSize the page shown.
 */
public class LectureDocument implements WhiteBoardDocument {
    /**
     * For a material this is the material's id, and it is also the title of last resort.
     */
    private final String lectureContentId;
    private LectureLiveContent content;
    private SLiveContent material;
    private AudioInfo audioInfo;
    /**
     * Stays null until a download succeeds, so loadAudio retries on the next call after a failure.
     */
    private AudioInfo downloadedAudio;
    /**
     * Sent with the load request, so setContentType must be called before setBoardListener to take
     * effect.
     */
    private eContentType contentType = eContentType.LectureLiveContent;
    /**
     * Only stored by setCurrentPage and read back by getPageSize and matchesUrl.
     */
    private int pageIndex;

    public LectureDocument(String lectureContentId) {
        this.lectureContentId = lectureContentId;
    }

    /**
     * A material as the lecture lists it: nothing more is to be loaded; its sound plays through its
     * pages (one mark, the sound's length).
     */
    public LectureDocument(SLiveContent material) {
        this(material.id);
        this.material = material;
        if (!TextUtils.isEmpty(material.audioUrl)) {
            // The length is taken from the url at construction and truncated to int; the single
            // mark equals that length, so the whole sound is one segment.
            int duration = (int) AudioDurationHelper.getDuration(material.audioUrl);
            audioInfo = new AudioInfo();
            audioInfo.setType(AudioInfo.AudioType.SINGLE);
            audioInfo.setPath(material.audioUrl);
            audioInfo.setMarks(new int[]{duration});
            audioInfo.setDuration(duration);
        }
    }

    /**
     * The slides are already known (opened from a lesson's step): no loading is needed.
     */
    public void setStepContent(LectureLiveContent content) {
        this.content = content;
    }

    @Override
    public void setBoardListener(FinishCallback listener) {
        // Either source counts as already loaded, so the listener is told true without any
        // request.
        if (content != null || material != null) {
            listener.onFinish(true);
            return;
        }
        // The callback stores whatever comes back, so a failed load leaves content null and
        // reports false.
        AppInitializer.dataSyncManager.loadLectureLiveContent(lectureContentId, contentType, null, (lecture, e) -> {
            content = lecture;
            listener.onFinish(lecture != null);
        });
    }

    @Override
    public TEduBoardController.TEduBoardTranscodeFileResult getTranscodeResult() {
        // Null until slides are loaded, and always null for a document built only from a material.
        if (content == null) {
            return null;
        }
        TEduBoardController.TEduBoardTranscodeFileResult result = new TEduBoardController.TEduBoardTranscodeFileResult();
        result.pages = content.pages;
        result.url = content.txTranscodeUrl;
        result.title = content.title;
        result.resolution = content.resolution;
        return result;
    }

    @Override
    public int getPageCount() {
        // The document reports a single page here in every case.
        return 1;
    }

    @Override
    public void loadPageBitmap(int pageIndex, FinishCallback2<Bitmap> callback) {
        // Always answers null: this document supplies no page bitmaps.
        callback.onFinish(null);
    }

    @Override
    public void setCurrentPage(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getCurrentPage() {
        // Transcoded slides take precedence; otherwise the material's page list is counted, and it
        // is 0 when neither exists.
        if (content != null) {
            return content.pages;
        }
        return material != null && material.pages != null ? material.pages.size() : 0;
    }

    @Override
    public int getPageSize() {
        return pageIndex;
    }

    @Override
    public boolean hasAudio() {
        return audioInfo != null;
    }

    /**
     * As LessonPage: the sound is downloaded once, and its path becomes the local file.
     */
    @Override
    public void loadAudio(FinishCallback2<AudioInfo> callback) {
        // A second call after a successful download returns the cached info, and a document
        // without sound answers null immediately.
        if (downloadedAudio != null || audioInfo == null) {
            callback.onFinish(downloadedAudio);
            return;
        }
        AppInitializer.lessonManager.download(audioInfo.getPath(), eDownloadQuene.priority, null, null, (ok, item) -> {
            if (ok) {
                // The path is overwritten with the local file, so later getAudioInfo calls return
                // the local path rather than the url.
                audioInfo.setPath(item.localPath);
                downloadedAudio = audioInfo;
            }
            // On failure this still calls back, passing null.
            callback.onFinish(downloadedAudio);
        });
    }

    @Override
    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    @Override
    public boolean isReady() {
        // True as soon as audio info exists with any path, remote or already downloaded.
        return audioInfo != null && !TextUtils.isEmpty(audioInfo.getPath());
    }

    @Override
    public boolean isLoaded() {
        return content != null || material != null;
    }

    @Override
    public boolean matchesUrl(String url, int pageIndex) {
        // Only transcoded slides can match: for example, the same transcode url with pageIndex 2
        // matches only after setCurrentPage(2).
        return content != null && url != null && url.equals(content.txTranscodeUrl) && pageIndex == this.pageIndex;
    }

    @Override
    public String getTitle() {
        // The material's title comes first, then the slides' title, then the id.
        if (material != null && material.title != null) {
            return material.title;
        }
        return content != null && content.title != null ? content.title : lectureContentId;
    }

    @Override
    public String getFilePath() {
        return content != null ? content.txTranscodeUrl : null;
    }

    @Override
    public eContentType getContentType() {
        return contentType;
    }

    @Override
    public void setContentType(eContentType contentType) {
        this.contentType = contentType;
    }

    /**
     * The board's videos (as LessonPage's): a lecture's material has none.
     */
    @Override
    public List<String> getPageUrls() {
        // A fresh empty list on every call, so callers may change it.
        return new ArrayList<>();
    }

    @Override
    public String getPageUrl(int pageIndex) {
        // Out-of-range or missing pages give null instead of an exception; for example, index 3 of
        // a 3-page material is null.
        if (material == null || material.pages == null || pageIndex < 0 || pageIndex >= material.pages.size()) {
            return null;
        }
        return LessonPage.resolveImageUrl(material.pages.get(pageIndex).contentUrl);
    }
}
