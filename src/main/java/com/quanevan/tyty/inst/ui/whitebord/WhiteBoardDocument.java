/*
 * Defines what the whiteboard needs from a displayed document: page count and current page, page
 * URLs, readiness, content type, title and file path, an optional audio track delivered through a
 * callback, and the board's transcode result.
 */
package com.quanevan.tyty.inst.ui.whitebord;

import android.graphics.Bitmap;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public interface WhiteBoardDocument {


    int getPageCount();

    @Deprecated
    void loadPageBitmap(int pageIndex, FinishCallback2<Bitmap> callback);

	void setCurrentPage(int pageIndex);


    int getCurrentPage();



    boolean hasAudio();

    void loadAudio(FinishCallback2<AudioInfo> callback);

    /**
     * Interface fields are implicitly public static final, so this list, like pendingPages, is a
     * single instance shared by every implementation.
     */
    List<String> pageList = new ArrayList<>();

    boolean isReady();

    boolean isLoaded();

    boolean matchesUrl(String url, int pageIndex);

    String getTitle();

    String getFilePath();

    eContentType getContentType();

    void setContentType(eContentType contentType);

    void setBoardListener(FinishCallback listener);

    int getPageSize();

    List<String> getPageUrls();

    String getPageUrl(int pageIndex);

    TEduBoardController.TEduBoardTranscodeFileResult getTranscodeResult();

    LinkedList<String> pendingPages = new LinkedList<>();


    AudioInfo getAudioInfo();

}
