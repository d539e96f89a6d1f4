package com.quanevan.tyty.inst.ui.whitebord;

import android.graphics.Bitmap;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.LectureLiveContent;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.List;

/**
 * A lecture's slides transcoded for the board (LectureLiveContent): the board shows them as one
 * file of pages. As in LessonPage, getCurrentPage gives the page count and getPageSize the page
 * shown.
 */
public class LectureDocument implements WhiteBoardDocument {
    private final String lectureContentId;
    private LectureLiveContent content;
    private eContentType contentType = eContentType.LectureLiveContent;
    private int pageIndex;

    public LectureDocument(String lectureContentId) {
        this.lectureContentId = lectureContentId;
    }

    /**
     * The slides are already known (opened from a lesson's step): no loading is needed.
     */
    public void setStepContent(LectureLiveContent content) {
        this.content = content;
    }

    @Override
    public void setBoardListener(FinishCallback listener) {
        if (content != null) {
            listener.onFinish(true);
            return;
        }
        AppInitializer.dataSyncManager.loadLectureLiveContent(lectureContentId, contentType, null, (lecture, e) -> {
            content = lecture;
            listener.onFinish(lecture != null);
        });
    }

    @Override
    public TEduBoardController.TEduBoardTranscodeFileResult getTranscodeResult() {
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
        return 1;
    }

    @Override
    public void loadPageBitmap(int pageIndex, FinishCallback2<Bitmap> callback) {
        callback.onFinish(null);
    }

    @Override
    public void setCurrentPage(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getCurrentPage() {
        return content != null ? content.pages : 0;
    }

    @Override
    public int getPageSize() {
        return pageIndex;
    }

    @Override
    public boolean hasAudio() {
        return false;
    }

    @Override
    public void loadAudio(FinishCallback2<AudioInfo> callback) {
        callback.onFinish(null);
    }

    @Override
    public AudioInfo getAudioInfo() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return content != null;
    }

    @Override
    public boolean matchesUrl(String url, int pageIndex) {
        return content != null && url != null && url.equals(content.txTranscodeUrl) && pageIndex == this.pageIndex;
    }

    @Override
    public String getTitle() {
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

    @Override
    public List<String> getPageUrls() {
        return new ArrayList<>();
    }

    @Override
    public String getPageUrl(int pageIndex) {
        return null;
    }
}
