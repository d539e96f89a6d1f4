/*
 * Gives an empty body to each method of the whiteboard SDK's TEduBoardController.TEduBoardCallback
 * that it declares, so a listener class can extend it and override only the events it handles. It
 * holds no state and calls nothing back on the board, so the order in which the board fires events
 * makes no difference here, and a bare instance silently discards all of them.
 */
package com.quanevan.tyty.inst.ui.live.whiteboard.callbacks;

import com.tencent.teduboard.TEduBoardController;

import java.util.List;

/**
 * A board callback that ignores every event; subclasses override the events they need.
 */
public class BoardCallback implements TEduBoardController.TEduBoardCallback {
    /**
     * Errors and warnings end here unless overridden, so code that must report board failures has
     * to override both.
     */
    @Override
    public void onTEBError(int i, String s) {
    }

    @Override
    public void onTEBWarning(int i, String s) {
    }

    /**
     * Nothing here marks the board as ready, so anything that must wait for initialisation needs
     * its own override.
     */
    @Override
    public void onTEBInit() {
    }

    @Override
    public void onTEBHistroyDataSyncCompleted() {
    }

    /**
     * The string handed in is dropped, so a subclass that relays board data must override this.
     */
    @Override
    public void onTEBSyncData(String s) {
    }

    @Override
    public void onTEBUndoStatusChanged(boolean b) {
    }

    @Override
    public void onTEBRedoStatusChanged(boolean b) {
    }

    @Override
    public void onTEBImageStatusChanged(String s, String s1, int i) {
    }

    @Override
    public void onTEBSetBackgroundImage(String s) {
    }

    @Override
    public void onTEBAddImageElement(String s) {
    }

    @Override
    public void onTEBAddElement(String s, int i, String s1) {
    }

    @Override
    public void onTEBBackgroundH5StatusChanged(String s, String s1, int i) {
    }

    @Override
    public void onTEBAddBoard(List<String> list, String s) {
    }

    @Override
    public void onTEBDeleteBoard(List<String> list, String s) {
    }

    @Override
    public void onTEBGotoBoard(String s, String s1) {
    }

    @Override
    public void onTEBGotoStep(int i, int i1) {
    }

    @Override
    public void onTEBRectSelected() {
    }

    @Override
    public void onTEBRefresh() {
    }

    @Override
    public void onTEBAddTranscodeFile(String s) {
    }

    @Override
    public void onTEBDeleteFile(String s) {
    }

    @Override
    public void onTEBSwitchFile(String s) {
    }

    /**
     * Upload progress and status, and the transcode progress below, are ignored, so a subclass
     * that shows progress overrides these.
     */
    @Override
    public void onTEBFileUploadProgress(String s, int i, int i1, int i2, float v) {
    }

    @Override
    public void onTEBFileUploadStatus(String s, int i, int i1, String s1) {
    }

    @Override
    public void onTEBFileTranscodeProgress(String s, String s1, String s2, TEduBoardController.TEduBoardTranscodeFileResult teduBoardTranscodeFileResult) {
    }

    @Override
    public void onTEBH5FileStatusChanged(String s, int i) {
    }

    @Override
    public void onTEBAddImagesFile(String s) {
    }

    @Override
    public void onTEBVideoStatusChanged(String s, int i, float v, float v1) {
    }

    @Override
    public void onTEBAudioStatusChanged(String s, int i, float v, float v1) {
    }

    @Override
    public void onTEBSnapshot(String s, int i, String s1) {
    }

    @Override
    public void onTEBZoomDragStatus(String s, int i, int i1, int i2) {
    }

    @Override
    public void onTEBClassGroupStatusChanged(boolean b, String s, int i, String s1) {
    }

    @Override
    public void onTEBSelectElement(List<TEduBoardController.ElementItem> list) {
    }

    @Override
    public void onTEBDeleteElement(List<String> list) {
    }

    @Override
    public void onTEBTextElementWarning(String s, String s1) {
    }

    @Override
    public void onTEBTextElementStatusChange(String s, String s1, String s2, int i, int i1) {
    }

    @Override
    public void onTEBImageElementStatusChanged(int i, String s, String s1, String s2) {
    }

    @Override
    public void onTEBMathGraphEvent(int i, String s, String s1, String s2) {
    }

    /**
     * This is the only callback here with named parameters; the names have no effect on
     * overriding, which matches by signature.
     */
    @Override
    public void onTEBH5PPTStatusChanged(int status, String url, String statusData) {
    }

    @Override
    public void onTEBOfflineWarning(int i) {
    }
}
