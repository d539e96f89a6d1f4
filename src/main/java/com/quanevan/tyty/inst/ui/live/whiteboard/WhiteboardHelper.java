/*
 * Wraps a whiteboard controller so callers can add boards, converted files, image files and web
 * elements, and get a callback when the controller later reports the matching event. Each add or
 * navigation method calls the controller, then stores the caller's callback in a map keyed by the
 * board id or file id that the call returns. The overridden event methods look that id up and fire
 * the stored callback; they only run if this object receives the controller's events. Step,
 * board-jump and file-switch requests each keep only their latest callback.
 */
package com.quanevan.tyty.inst.ui.live.whiteboard;

import android.text.TextUtils;

import com.b.a.i;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.utils.LSLogUtils;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WhiteboardHelper implements TEduBoardController.TEduBoardCallback {
    private final TEduBoardController controller;
    /**
     * Maximum number of URLs per images file in addBoardImages; a longer list is split into
     * ceil(size / 50) files.
     */
    private final int imageBatchSize = 50;
    /**
     * Pending addBoard callbacks keyed by board id; onTEBAddBoard fires each one once and then
     * stores null under its id instead of removing it.
     */
    private final Map<String, BoardAddCallback> boardListeners = new HashMap<>();
    /**
     * Callbacks keyed by file id that are never removed, so both onTEBAddTranscodeFile and
     * onTEBAddBoard fire the same callback for every later event with that id.
     */
    private final Map<String, FileCallback> fileCallbacks = new HashMap<>();
    private final List<String> pendingBoardIds = new ArrayList<>();
    /**
     * Holds at most one listener, replaced by every nextStep or prevStep call.
     */
    private final List<StepCallback> stepCallbacks = new ArrayList<>();
    private final Map<String, ImagesFileCallback> imagesFileCallbacks = new HashMap<>();
    /**
     * Latest board id list per file as reported by onTEBAddBoard; addTranscodeFile drops the entry
     * for the id it gets back.
     */
    private final Map<String, List<String>> fileBoardIds = new HashMap<>();
    /**
     * A concurrent map, unlike the other callback maps; addH5Element writes it and onTEBAddElement
     * reads it.
     */
    private final Map<String, FinishCallback2<String>> h5Callbacks = new ConcurrentHashMap<>();
    HashMap<String, GotoBoardCallback> gotoBoardCallbacks = new HashMap<>();
    HashMap<String, GotoBoardCallback> switchFileCallbacks = new HashMap<>();
    /**
     * Board last passed to onBoardChanged; starting at null means the first reported board jump
     * always gets through.
     */
    private String currentBoardId = null;

    public WhiteboardHelper(TEduBoardController controller) {
        this.controller = controller;
        initBackupDomains();
    }

    /**
     * The callback fires once, from onTEBAddBoard, when a reported board list contains the
     * returned id. A null URL is sent as an empty string.
     */
    public String addBoard(String url, com.quanevan.tyty.inst.ui.live.whiteboard.WhiteboardHelper.BoardAddCallback callback) {
        if (url == null) {
            url = "";
        }
        String boardId = controller.addBoard(url, 0, 1, false);
        boardListeners.put(boardId, callback);
        i.a("BoardHelper:addBoard --> boardId:%s, bgUrl:%s", boardId, url);
        return boardId;
    }

    /**
     * Registers two backup domains, one plain HTTP and one HTTPS, for the same primary domain.
     */
    private void initBackupDomains() {
        controller.addBackupDomain("https://cdn.example", "http://res-mirror.example", 1);
        controller.addBackupDomain("https://cdn.example", "https://res.example", 1);
    }

    /**
     * onFileAdded runs later from onTEBAddTranscodeFile and onBoardsAdded from onTEBAddBoard. When
     * the controller returns an empty id, onFileAdded runs at once with that empty id and nothing
     * is stored.
     */
    public String addTranscodeFile(TEduBoardController.TEduBoardTranscodeFileResult result, com.quanevan.tyty.inst.ui.live.whiteboard.WhiteboardHelper.FileCallback callback) {
        // Pending board ids set earlier are discarded whenever a new file is added.
        pendingBoardIds.clear();
        String fileId = controller.addTranscodeFile(result, true);

        // Drops board ids recorded under this id by an earlier add, so fileBoardIds only holds
        // what onTEBAddBoard reports after this call.
        fileBoardIds.remove(fileId);
        // The caller is told at once, because no later event could be matched to an empty key.
        if (TextUtils.isEmpty(fileId)) {
            LSLogUtils.dTwb("可能重复添加, 返回的fileId为空");
            callback.onFileAdded(fileId);
        } else {
            fileCallbacks.put(fileId, callback);
        }
        return fileId;
    }

    /**
     * Replaces the list contents with the given ids; passing null makes addAll throw.
     */
    public void setPendingBoardIds(List<String> boardIds) {
        pendingBoardIds.clear();
        pendingBoardIds.addAll(boardIds);
    }

    /**
     * onTEBGotoStep reports the new step and drops the listener; onTEBGotoBoard can report a page
     * change first without dropping it.
     */
    public void nextStep(com.quanevan.tyty.inst.ui.live.whiteboard.WhiteboardHelper.StepCallback stepCallback) {
        i.a("BoardHelper:nextStep -->");
        setStepCallback(stepCallback);
        controller.nextStep();
    }

    public void prevStep(com.quanevan.tyty.inst.ui.live.whiteboard.WhiteboardHelper.StepCallback stepCallback) {
        i.a("BoardHelper:prevStep -->");
        setStepCallback(stepCallback);
        controller.prevStep();
    }

    /**
     * Clearing first means an earlier unanswered step request loses its listener to this one.
     */
    private void setStepCallback(com.quanevan.tyty.inst.ui.live.whiteboard.WhiteboardHelper.StepCallback stepCallback) {
        stepCallbacks.clear();
        stepCallbacks.add(stepCallback);
    }

    /**
     * The map is cleared first, and a null callback leaves it empty. onTEBGotoBoard fires the
     * callback when the reported board id matches, then removes it.
     */
    public void gotoBoard(String boardId, com.quanevan.tyty.inst.ui.live.whiteboard.WhiteboardHelper.GotoBoardCallback callback) {
        gotoBoardCallbacks.clear();
        if (null != callback) {
            gotoBoardCallbacks.put(boardId, callback);
        }
        controller.gotoBoard(boardId);
        i.a("BoardHelper:gotoBoard --> boardId:%s", boardId);
    }

    /**
     * The callback is keyed by file id, so onTEBGotoBoard fires it for the first board jump
     * reported inside that file.
     */
    public void switchFile(String fileId, com.quanevan.tyty.inst.ui.live.whiteboard.WhiteboardHelper.GotoBoardCallback callback) {
        switchFileCallbacks.clear();
        switchFileCallbacks.put(fileId, callback);
        controller.switchFile(fileId);
        i.a("BoardHelper:switchFile --> fileId:%s", fileId);
    }

    public String addVideoFile(String videoUrl) {
        i.a("BoardHelper:addVideoFile --> videoUrl:%s", videoUrl);
        return controller.addVideoFile(videoUrl, null, true);
    }

    /**
     * onTEBAddImagesFile fires and removes the stored callback; warning code 8 for the same id
     * fires it without removing it.
     */
    public String addImagesFile(List<String> bgUrls, com.quanevan.tyty.inst.ui.live.whiteboard.WhiteboardHelper.ImagesFileCallback callback) {
        String fileId = controller.addImagesFile(bgUrls, null, true);
        imagesFileCallbacks.put(fileId, callback);
        i.a("BoardHelper:addImagesFile --> fileId:%s, bgUrls:%s", fileId, bgUrls.toString());
        return fileId;
    }

    /**
     * Adds an element of type 2 with the URL. The callback, if given, fires from onTEBAddElement
     * each time that id is reported and is never removed.
     */
    public String addH5Element(String url, FinishCallback2<String> callback) {
        String fileId = controller.addElement(2, url);
        if (null != callback) {
            h5Callbacks.put(fileId, callback);
        }
        i.a("BoardHelper:addH5 --> fileId:%s, url: %s", fileId, url);
        return fileId;
    }

    /**
     * Shows a web page (an exam paper) on the current board.
     */
    public String loadWebPage(String url, FinishCallback2<String> callback) {
        return addH5Element(url, callback);
    }

    /**
     * Reports once with the board ids of all files, ordered by batch. For example, 120 URLs give
     * ceil(120 / 50f) = 3 files holding URLs 0–49, 50–99 and 100–119. An empty list gives 0
     * batches, so the callback never runs.
     */
    public void addBoardImages(List<String> imageUrls, ResultCallback<List<String>> callback) {
        i.a("BoardHelper:addBoardImages --> imageUrls:%s", imageUrls.toString());
        // Float division lets ceil round a partial batch up; integer division would give 2 for 120
        // URLs and drop the last 20.
        int batchCount = (int) Math.ceil(imageUrls.size() / (float) imageBatchSize);
        ArrayList<String> fileIds = new ArrayList<>();
        ArrayList<String> boardIds = new ArrayList<>();
        // Local map that shadows the field of the same name; it tracks which batch files have
        // reported back.
        Map fileBoardIds = new HashMap<String, List<String>>();
        for (int i = 0; i < batchCount; i++) {
            List<String> subList = imageUrls.subList(i * imageBatchSize, Math.min(imageUrls.size(), (i + 1) * imageBatchSize));
            String fileId = addImagesFile(subList, addedFileId -> {
                // A missing file info or board entry is only logged, so that file contributes
                // fewer ids or none.
                TEduBoardController.TEduBoardFileInfo fileInfo = controller.getFileInfo(addedFileId);
                List<String> addedBoardIds = new ArrayList<>();
                if (null != fileInfo && null != fileInfo.boardInfoList) {
                    for (int j = 0; j < fileInfo.boardInfoList.size(); j++) {
                        TEduBoardController.TEduBoardInfo boardInfo = fileInfo.boardInfoList.get(j);
                        if (null != boardInfo) {
                            addedBoardIds.add(boardInfo.boardId);
                        } else {
                            LSLogUtils.dTwb("获取白板数据为空");
                        }
                    }
                } else {
                    LSLogUtils.dTwb("未获取到白板文件数据");
                }
                fileBoardIds.put(addedFileId, addedBoardIds);
                // Done once as many distinct file ids have reported as there are batches. Ids are
                // then gathered by walking fileIds, so the result follows batch order rather than
                // arrival order.
                if (fileBoardIds.keySet().size() == batchCount) {
                    for (String cFileId : fileIds) {
                        List<String> cBoardIds = (List<String>) fileBoardIds.get(cFileId);
                        if (null != cBoardIds) {
                            boardIds.addAll(cBoardIds);
                        }
                    }
                    // Always reported as success, even when some files yielded no board ids.
                    callback.onFinish(true, boardIds);
                }
            });
            fileIds.add(fileId);
        }
    }

    /**
     * The empty overrides in this class leave those events unhandled; only events tied to a stored
     * callback do any work.
     */
    @Override
    public void onTEBInit() {
    }

    @Override
    public void onTEBHistroyDataSyncCompleted() {
    }

    @Override
    public void onTEBSyncData(String s) {
    }

    @Override
    public void onTEBSetBackgroundImage(String s) {
    }

    @Override
    public void onTEBImageStatusChanged(String s, String s1, int i) {
    }

    @Override
    public void onTEBVideoStatusChanged(String s, int i, float v, float v1) {
    }

    @Override
    public void onTEBH5FileStatusChanged(String s, int i) {
    }

    @Override
    public void onTEBAudioStatusChanged(String s, int i, float v, float v1) {
    }

    @Override
    public void onTEBBackgroundH5StatusChanged(String s, String s1, int i) {
    }

    @Override
    public void onTEBAddElement(String id, int type, String data) {
        i.a("BoardHelper:onTEBAddElement --> id:%s, type:%s, url:%s", id, type, data);
        // Element ids added without a callback are only logged.
        FinishCallback2<String> callback = h5Callbacks.get(id);
        if (null != callback) {
            callback.onFinish(id);
        }
    }

    @Override
    public void onTEBAddImageElement(String s) {

    }

    @Override
    public void onTEBDeleteElement(List<String> list) {

    }

    @Override
    public void onTEBZoomDragStatus(String s, int i, int i1, int i2) {

    }

    @Override
    public void onTEBSelectElement(List<TEduBoardController.ElementItem> list) {

    }

    @Override
    public void onTEBTextElementStatusChange(String s, String s1, String s2, int i, int i1) {

    }

    @Override
    public void onTEBTextElementWarning(String s, String s1) {

    }

    @Override
    public void onTEBImageElementStatusChanged(int i, String s, String s1, String s2) {

    }

    @Override
    public void onTEBRefresh() {

    }

    @Override
    public void onTEBRectSelected() {
    }

    @Override
    public void onTEBMathGraphEvent(int i, String s, String s1, String s2) {
    }

    @Override
    public void onTEBAddBoard(List<String> boardList, String fileId) {
        // Only this method locks boardListeners; the other maps are read and written without a
        // lock.
        synchronized (boardListeners) {
            i.a("BoardHelper:onTEBAddBoard-->boardList:%s fileId:%s", boardList.toString(), fileId);
            fileBoardIds.put(fileId, boardList);
            FileCallback fileCallback = fileCallbacks.get(fileId);
            if (null != fileCallback) {
                fileCallback.onBoardsAdded(boardList, fileId);
            }
            Set<String> boardIds = boardListeners.keySet();
            for (String boardId : boardIds) {
                if (boardList.contains(boardId)) {
                    BoardAddCallback callback = boardListeners.get(boardId);
                    if (null != callback) {
                        callback.onTEBAddBoard(boardId, fileId);
                    }
                    // Putting a value under an existing key does not change the HashMap's
                    // structure, so it is allowed while iterating keySet. The null value keeps the
                    // callback from firing again.
                    boardListeners.put(boardId, null);
                }
            }
        }
    }

    @Override
    public void onTEBDeleteBoard(List<String> list, String s) {

    }

    /**
     * One report can fire three callbacks: the gotoBoard one for this board id, the switchFile one
     * for this file id, and the step listener's onBoardChanged.
     */
    @Override
    public void onTEBGotoBoard(String boardId, String fileId) {
        i.a("BoardHelper:onTEBGotoBoard-->boardId:%s fileId:%s", boardId, fileId);
        GotoBoardCallback gotoBoardCallback = gotoBoardCallbacks.get(boardId);
        if (null != gotoBoardCallback) {
            gotoBoardCallback.onTEBGotoBoard(boardId, fileId);
            gotoBoardCallbacks.remove(boardId);
        }
        GotoBoardCallback switchFileCallback = switchFileCallbacks.get(fileId);
        if (null != switchFileCallback) {
            switchFileCallback.onTEBGotoBoard(boardId, fileId);
            switchFileCallbacks.remove(fileId);
        }
        // The step listener is kept after onBoardChanged so the onTEBGotoStep that follows can
        // still reach it.
        Iterator<StepCallback> iterator = stepCallbacks.iterator();
        if (iterator.hasNext()) {
            StepCallback stepCallback = iterator.next();
            // A repeat report for the recorded board is skipped. currentBoardId only moves while a
            // step listener is waiting.
            if (boardId.equals(currentBoardId)) {
                return;
            }
            currentBoardId = boardId;
            stepCallback.onBoardChanged(boardId, fileId);
        }
    }

    @Override
    public void onTEBSwitchFile(String s) {

    }

    @Override
    public void onTEBDeleteFile(String s) {
    }

    @Override
    public void onTEBGotoStep(int currentStep, int totalStep) {
        // Removing the listener after use means each nextStep or prevStep call yields at most one
        // onStepChanged.
        Iterator<StepCallback> iterator = stepCallbacks.iterator();
        if (iterator.hasNext()) {
            StepCallback stepCallback = iterator.next();
            stepCallback.onStepChanged(currentStep, totalStep);
            stepCallbacks.remove(stepCallback);
        }
        i.a("BoardHelper:onTEBGotoStep-->currentStep:%s totalStep:%s", currentStep, totalStep);
    }

    @Override
    public void onTEBAddTranscodeFile(String fileId) {
        FileCallback fileCallback = fileCallbacks.get(fileId);
        if (null != fileCallback) {
            fileCallback.onFileAdded(fileId);
        }
    }

    @Override
    public void onTEBAddImagesFile(String fileId) {
        i.a("BoardHelper:onTEBAddImagesFile-->fileId%s", fileId);
        // Only a waiting non-null callback stored under the reported fileId is called and removed.
        Iterator<Map.Entry<String, ImagesFileCallback>> iterator = imagesFileCallbacks.entrySet().iterator();
        // Removal goes through the iterator, so dropping an entry does not break the loop over the
        // map.
        while (iterator.hasNext()) {
            Map.Entry<String, ImagesFileCallback> entry = iterator.next();
            ImagesFileCallback imagesFileCallback = entry.getValue();
            if (null != imagesFileCallback && TextUtils.equals(entry.getKey(), fileId)) {
                imagesFileCallback.onTEBAddImagesFile(fileId);
                iterator.remove();
            }
        }
    }

    @Override
    public void onTEBFileTranscodeProgress(String fileId, String fileName, String url, TEduBoardController.TEduBoardTranscodeFileResult transcodeFileResult) {
    }

    @Override
    public void onTEBFileUploadProgress(String s, int i, int i1, int i2, float v) {
    }

    @Override
    public void onTEBFileUploadStatus(String fileId, int fileType, int status, String message) {
    }

    @Override
    public void onTEBH5PPTStatusChanged(int i, String s, String s1) {
    }

    @Override
    public void onTEBSnapshot(String s, int i, String s1) {
    }

    @Override
    public void onTEBRedoStatusChanged(boolean b) {
    }

    @Override
    public void onTEBUndoStatusChanged(boolean b) {
    }

    @Override
    public void onTEBOfflineWarning(int i) {

    }

    @Override
    public void onTEBError(int code, String msg) {
    }

    @Override
    public void onTEBWarning(int i, String data) {
        // warning code 8: the images file was already added
        if (i == 8) {
            // Unlike onTEBAddImagesFile, this path leaves the callback stored.
            ImagesFileCallback imagesFileCallback = imagesFileCallbacks.get(data);
            if (null != imagesFileCallback) {
                imagesFileCallback.onTEBAddImagesFile(data);
            }
        }
    }

    @Override
    public void onTEBClassGroupStatusChanged(boolean completed, String s, int status, String s3) {
    }

    /**
     * Fired with a file id from addImagesFile by onTEBAddImagesFile or by warning code 8.
     */
    public interface ImagesFileCallback {
        void onTEBAddImagesFile(String fileId);
    }

    /**
     * Listener for nextStep and prevStep: onBoardChanged comes from onTEBGotoBoard when the board
     * id changes, and onStepChanged comes from onTEBGotoStep.
     */
    public interface StepCallback {
        void onBoardChanged(String boardId, String fileId);

        void onStepChanged(int currentStep, int totalStep);
    }

    public interface FileCallback {
        void onBoardsAdded(List<String> boardList, String fileId);

        void onFileAdded(String fileId);
    }

    /**
     * Used by gotoBoard, keyed by board id, and by switchFile, keyed by file id.
     */
    public interface GotoBoardCallback {
        void onTEBGotoBoard(String boardId, String fileId);
    }

    /**
     * Fired from onTEBAddBoard for a board added through addBoard; its map entry is then set to
     * null.
     */
    public interface BoardAddCallback {
        void onTEBAddBoard(String boardId, String fileId);
    }
}
