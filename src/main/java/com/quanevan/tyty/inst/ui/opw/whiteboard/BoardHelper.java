/*
 * Registers itself as a callback on the board controller and keeps the id of the file it last
 * added or saw the board switch to, which the page-count and page-index getters read through
 * getFileInfo. Board switches update that id, tell the listener the current file info and are
 * passed on to the outer board callback; added boards are only passed on.
 */
package com.quanevan.tyty.inst.ui.opw.whiteboard;

import android.view.View;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.inst.ui.live.whiteboard.callbacks.BoardCallback;
import com.tencent.teduboard.TEduBoardController;

import java.util.List;

/**
 * Shows transcoded slides on a board outside the live class (teaching flow, slides dialog) and
 * turns their pages. Page changes go to the listener and to the board callback set on it.
 */
public class BoardHelper extends BoardCallback {
    protected final TEduBoardController controller;
    private BoardListener listener;
    private BoardCallback boardCallback;
    private String currentFileId;

    public BoardHelper(TEduBoardController controller) {
        this.controller = controller;
        controller.addCallback(this);
    }

    public void setListener(BoardListener listener) {
        this.listener = listener;
    }

    public void setBoardCallback(BoardCallback boardCallback) {
        this.boardCallback = boardCallback;
    }

    /**
     * Puts the slides on the board; the callback tells whether the board took them.
     */
    public void addTranscodeFile(TEduBoardController.TEduBoardTranscodeFileResult result, FinishCallback callback) {
        String fileId = controller.addTranscodeFile(result, true);
        // A null or empty id means the board did not take the file, so the stored id and the shown
        // file stay as they were.
        if (fileId != null && !fileId.isEmpty()) {
            currentFileId = fileId;
            controller.switchFile(fileId);
        }
        // The callback runs at once with the same test, true only for a non-empty id.
        callback.onFinish(fileId != null && !fileId.isEmpty());
    }

    public void onTranscodeFileAdded() {
        notifyPage();
    }

    public String getCurrentFileId() {
        // Before any file is added or switched to, the controller's current file is used.
        return currentFileId != null ? currentFileId : controller.getCurrentFile();
    }

    public TEduBoardController.TEduBoardFileInfo getFileInfo() {
        String fileId = getCurrentFileId();
        return fileId != null ? controller.getFileInfo(fileId) : null;
    }

    public void prevPage() {
        controller.prevStep();
    }

    public void nextPage() {
        controller.nextStep();
    }

    public int getPageCount() {
        TEduBoardController.TEduBoardFileInfo info = getFileInfo();
        // Without file info both the page count and the page index read 0.
        return info != null ? info.pageCount : 0;
    }

    public int getCurrentPageIndex() {
        TEduBoardController.TEduBoardFileInfo info = getFileInfo();
        return info != null ? info.pageIndex : 0;
    }

    public View getBoardView() {
        return controller.getBoardRenderView();
    }

    private void notifyPage() {
        if (listener != null) {
            listener.onPageChanged(getFileInfo());
        }
    }

    @Override
    public void onTEBGotoBoard(String boardId, String fileId) {
        // Switches without a file id keep the last known id, but the listener is still told.
        if (fileId != null && !fileId.isEmpty()) {
            currentFileId = fileId;
        }
        notifyPage();
        if (boardCallback != null) {
            boardCallback.onTEBGotoBoard(boardId, fileId);
        }
    }

    @Override
    public void onTEBAddBoard(List<String> boardIds, String fileId) {
        if (boardCallback != null) {
            boardCallback.onTEBAddBoard(boardIds, fileId);
        }
    }
}
