/*
 * Acts as the single whiteboard callback handed to TEduBoardController and fans most board events
 * out to any number of subscribers held in the inherited weak listener list. Each forwarding
 * method takes a snapshot of that list, calls every subscriber that has not been garbage
 * collected, and only then does its own work. That work is writing a log line, recording undo
 * availability, or starting TwbApiChecker after initialization and after each board switch.
 * Subscribers register through addCallback and removeCallback. Nothing stops them from doing so
 * while an event is being delivered.
 */
package com.quanevan.tyty.inst.ui.live.whiteboard.callbacks;

import com.quanevan.service.live.TwbApiChecker;
import com.quanevan.service.utils.LSLogUtils;
import com.tencent.teduboard.TEduBoardController;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The class is both the listener list and the callback, so one instance can be given to the
 * controller while UI pieces subscribe and unsubscribe through it. Subscribers are held only
 * weakly, so one that is otherwise unreachable can be collected without calling removeCallback.
 * After that, its entry just yields null and is skipped.
 */
public class BoardCallbackDispatcher extends WeakListenerList<TEduBoardController.TEduBoardCallback>
        implements TEduBoardController.TEduBoardCallback {
    /**
     * Adding a callback that equals an entry already alive does nothing, so registering it twice
     * does not deliver each event twice.
     */
    public void addCallback(TEduBoardController.TEduBoardCallback callback) {
        addListener(callback);
    }

    /**
     * Removes only the first live entry equal to the given callback. A callback that was never
     * added is ignored.
     */
    public void removeCallback(TEduBoardController.TEduBoardCallback callback) {
        removeListener(callback);
    }

    /**
     * Holds the last undo availability the board reported, and is false until the first
     * onTEBUndoStatusChanged arrives. It is public, so callers can read it without subscribing.
     */
    public boolean undoAvailable;

    @Override
    public void onTEBError(int i, String s) {
        // Iterates over a fresh copy of the list. A subscriber that adds or removes callbacks
        // while handling the event would otherwise change the LinkedList being walked and cause a
        // ConcurrentModificationException. Every forwarding method below uses the same snapshot.
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            // get returns null once the subscriber has been collected, so such entries are skipped
            // here rather than removed from the list.
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBError(i, s);
            }
        }

        // Logging runs after all subscribers. If a subscriber throws, the exception stops the
        // remaining deliveries and this log line.
        LSLogUtils.dTwb("onTEBError, %d, %s", i, s);
    }

    @Override
    public void onTEBWarning(int i, String s) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBWarning(i, s);
            }
        }
        // Warnings are logged with the same code and message format as errors.
        LSLogUtils.dTwb("onTEBWarning, %d, %s", i, s);
    }

    @Override
    public void onTEBInit() {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBInit();
            }
        }
        LSLogUtils.dTwb("onTEBInit");

        // The API check starts only after every subscriber has handled initialization. It is
        // labelled with the name of the callback that triggered it.
        TwbApiChecker.getInstance().startCheck("onTEBInit()");
    }

    @Override
    public void onTEBHistroyDataSyncCompleted() {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBHistroyDataSyncCompleted();
            }
        }
        // Uses a different tagged log call from the other handlers, with a message recording that
        // historical board data finished syncing.
        LSLogUtils.dTagAli("TX_WHITE_BOARD INIT", "同步白板历史数据成功：onTEBHistroyDataSyncCompleted");
    }

    @Override
    public void onTEBSyncData(String s) {
        // Sync payloads are forwarded without any logging.
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBSyncData(s);
            }
        }
    }

    @Override
    public void onTEBUndoStatusChanged(boolean b) {
        // The field is set before forwarding, so a subscriber that reads undoAvailable inside its
        // callback already sees the new value. Redo state, by contrast, is not stored.
        this.undoAvailable = b;
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBUndoStatusChanged(b);
            }
        }

    }

    @Override
    public void onTEBRedoStatusChanged(boolean b) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBRedoStatusChanged(b);
            }
        }
    }

    @Override
    public void onTEBImageStatusChanged(String s, String s1, int i) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBImageStatusChanged(s, s1, i);
            }
        }
        // Status 1, which getImageStatusText labels as loading in progress, is not logged. For
        // example, status 4 logs the board id, the URL, the label 加载错误:LOAD_ERROR and the raw code
        // 4.
        if (i != 1) {
            LSLogUtils.dTwb("onTEBImageStatusChanged:boardId:%s,  url:%s, status:%s code:%s", s, s1, getImageStatusText(i), i);
        }
    }

    @Override
    public void onTEBSetBackgroundImage(String s) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBSetBackgroundImage(s);
            }
        }
        // Goes through the plain d call rather than the board-specific dTwb.
        LSLogUtils.d("onTEBSetBackgroundImage, %s", s);

    }

    @Override
    public void onTEBAddImageElement(String s) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBAddImageElement(s);
            }
        }
    }

    @Override
    public void onTEBAddElement(String s, int i, String s1) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBAddElement(s, i, s1);
            }
        }
    }

    @Override
    public void onTEBBackgroundH5StatusChanged(String s, String s1, int i) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBBackgroundH5StatusChanged(s, s1, i);
            }
        }
    }

    @Override
    public void onTEBAddBoard(List<String> list, String s) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                // Every subscriber receives the same list object that is read afterwards for
                // logging. A subscriber that changes it therefore affects later subscribers and
                // the log line.
                eduBoardCallback.onTEBAddBoard(list, s);
            }
        }

        // This branch guards list.get(0). With two new board ids and file id f, the first branch
        // logs the count 2, then f, then the first id. An empty list logs only the count and the
        // file id.
        if (list.size() > 0)
            LSLogUtils.dTwb("添加白板数：%d，fileId :%s， 第一页白板id: %s ", list.size(), s, list.get(0));
        else
            LSLogUtils.dTwb("添加白板数：%d，" + s, list.size());

    }

    @Override
    public void onTEBDeleteBoard(List<String> list, String s) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBDeleteBoard(list, s);
            }
        }
    }

    @Override
    public void onTEBGotoBoard(String s, String s1) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBGotoBoard(s, s1);
            }
        }
        LSLogUtils.dTwb("跳转到白板：%s, %s", s, s1);
        // Each board switch restarts the check with a label built from both arguments. For
        // example, board b1 in file f1 gives onTEBGotoBoard(b1, f1).
        TwbApiChecker.getInstance().startCheck(String.format("onTEBGotoBoard(%s, %s)", s,s1));
    }

    @Override
    public void onTEBGotoStep(int i, int i1) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBGotoStep(i, i1);
            }
        }
    }

    @Override
    public void onTEBRectSelected() {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBRectSelected();
            }
        }
    }

    @Override
    public void onTEBRefresh() {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBRefresh();
            }
        }
    }

    @Override
    public void onTEBAddTranscodeFile(String s) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBAddTranscodeFile(s);
            }
        }
    }

    @Override
    public void onTEBDeleteFile(String s) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBDeleteFile(s);
            }
        }
    }

    @Override
    public void onTEBSwitchFile(String s) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBSwitchFile(s);
            }
        }
    }

    @Override
    public void onTEBFileUploadProgress(String s, int i, int i1, int i2, float v) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBFileUploadProgress(s, i, i1, i2, v);
            }
        }
    }

    @Override
    public void onTEBFileUploadStatus(String s, int i, int i1, String s1) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBFileUploadStatus(s, i, i1, s1);
            }
        }
    }

    @Override
    public void onTEBFileTranscodeProgress(String s, String s1, String s2, TEduBoardController.TEduBoardTranscodeFileResult teduBoardTranscodeFileResult) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBFileTranscodeProgress(s, s1, s2, teduBoardTranscodeFileResult);
            }
        }
    }

    @Override
    public void onTEBH5FileStatusChanged(String s, int i) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBH5FileStatusChanged(s, i);
            }
        }
    }

    @Override
    public void onTEBAddImagesFile(String s) {
        // iterateListeners yields an iterator over the same kind of snapshot used by the inline
        // loops, so delivery behaves identically.
        Iterator<WeakReference<TEduBoardController.TEduBoardCallback>> iterator = iterateListeners();
        while (iterator.hasNext()) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = iterator.next().get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBAddImagesFile(s);
            }
        }
        LSLogUtils.d("onTEBAddImagesFile, %s,", s);
    }

    @Override
    public void onTEBVideoStatusChanged(String s, int i, float v, float v1) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBVideoStatusChanged(s, i, v, v1);
            }
        }
        // Status 5 is never logged. Every other video status logs the file id, status, progress
        // and duration.
        if (i != 5) {
            LSLogUtils.d("onTEBVideoStatusChanged, fileId：%s,  status：%d,  progress：%f,  duration：%f,", s, i, v, v1);
        }
    }

    @Override
    public void onTEBAudioStatusChanged(String s, int i, float v, float v1) {
        for (WeakReference<TEduBoardController.TEduBoardCallback> sk : new LinkedList<>(listeners)) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = sk.get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBAudioStatusChanged(s, i, v, v1);
            }
        }
    }

    @Override
    public void onTEBSnapshot(String s, int i, String s1) {
        Iterator<WeakReference<TEduBoardController.TEduBoardCallback>> iterator = iterateListeners();
        while (iterator.hasNext()) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = iterator.next().get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBSnapshot(s, i, s1);
            }
        }
        // Logged after delivery, with the snapshot id, code and third value in that order.
        LSLogUtils.d("onTEBSnapshot, %s, %d, %s ", s, i, s1);
    }

    /**
     * This and the other empty overrides below only satisfy the interface. Subscribers never
     * receive these events through the dispatcher.
     */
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

    @Override
    public void onTEBH5PPTStatusChanged(int status, String url, String statusData) {

        Iterator<WeakReference<TEduBoardController.TEduBoardCallback>> iterator = iterateListeners();
        while (iterator.hasNext()) {
            TEduBoardController.TEduBoardCallback eduBoardCallback = iterator.next().get();
            if (eduBoardCallback != null) {
                eduBoardCallback.onTEBH5PPTStatusChanged(status, url, statusData);
            }
        }
        // Logged after every live subscriber has seen the status, URL and status data.
        LSLogUtils.d("onTEBH5PPTStatusChanged, %d, %s, %s ", status, url, statusData);


    }

    @Override
    public void onTEBOfflineWarning(int i) {

    }

    /**
     * Copies the current entries, including cleared ones. The caller walks a snapshot that later
     * add or remove calls cannot disturb.
     */
    private Iterator<WeakReference<TEduBoardController.TEduBoardCallback>> iterateListeners() {
        return new LinkedList<>(listeners).iterator();
    }

    /**
     * 图片加载状态说明
     */
    private String getImageStatusText(int status) {
        String text = "";
        switch (status) {
            case 1: //加载中
                text = "正在加载";
                break;
            case 2:// 加载完成
                text = "加载完成";
                break;
            case 3: // 加载中断
                text = "加载中断";
                break;
            case 4:// 加载错误:LOAD_ERROR
                text = "加载错误:LOAD_ERROR";
                break;
            case 5: // 加载错误:超时
                text = "加载错误:超时";
                break;
            case 6:// 加载错误:取消加载
                text = "加载错误:取消加载";
                break;
            case 7:// 加载错误:本地加载失败
                text = "加载错误:本地加载失败";
                break;
            // Any code outside 1 to 7, such as 0 or 8, falls here and gets the unknown label.
            default:
                text = "加载未知";
                break;

        }
        return text;
    }

}
