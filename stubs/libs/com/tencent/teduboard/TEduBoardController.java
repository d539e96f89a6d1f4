/*
 * Stand-in for Tencent's interactive whiteboard (com.tencent.teduboard.TEduBoardController): there is no
 * whiteboard cloud or renderer here. The controller keeps the room's files and boards (the default
 * whiteboard file "#DEFAULT" with its board, transcoded documents with one board per page, image and
 * video files), the current board and file and the tool settings, and reports each change to its
 * callbacks on the main thread as the service does: init, then history synced; boards added, deleted or
 * gone to; a document added (an empty id when the same document is added again); steps.
 * Its render view is a plain white view.
 */
package com.tencent.teduboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TEduBoardController {
    public static final String DEFAULT_FILE = "#DEFAULT";

    public interface TEduBoardCallback {
        void onTEBError(int i, String s);
        void onTEBWarning(int i, String s);
        void onTEBInit();
        void onTEBHistroyDataSyncCompleted();
        void onTEBSyncData(String s);
        void onTEBUndoStatusChanged(boolean b);
        void onTEBRedoStatusChanged(boolean b);
        void onTEBImageStatusChanged(String s, String s1, int i);
        void onTEBSetBackgroundImage(String s);
        void onTEBAddImageElement(String s);
        void onTEBAddElement(String s, int i, String s1);
        void onTEBBackgroundH5StatusChanged(String s, String s1, int i);
        void onTEBAddBoard(List<String> list, String s);
        void onTEBDeleteBoard(List<String> list, String s);
        void onTEBGotoBoard(String s, String s1);
        void onTEBGotoStep(int i, int i1);
        void onTEBRectSelected();
        void onTEBRefresh();
        void onTEBAddTranscodeFile(String s);
        void onTEBDeleteFile(String s);
        void onTEBSwitchFile(String s);
        void onTEBFileUploadProgress(String s, int i, int i1, int i2, float v);
        void onTEBFileUploadStatus(String s, int i, int i1, String s1);
        void onTEBFileTranscodeProgress(String s, String s1, String s2, TEduBoardTranscodeFileResult teduBoardTranscodeFileResult);
        void onTEBH5FileStatusChanged(String s, int i);
        void onTEBAddImagesFile(String s);
        void onTEBVideoStatusChanged(String s, int i, float v, float v1);
        void onTEBAudioStatusChanged(String s, int i, float v, float v1);
        void onTEBSnapshot(String s, int i, String s1);
        void onTEBZoomDragStatus(String s, int i, int i1, int i2);
        void onTEBClassGroupStatusChanged(boolean b, String s, int i, String s1);
        void onTEBSelectElement(List<ElementItem> list);
        void onTEBDeleteElement(List<String> list);
        void onTEBTextElementWarning(String s, String s1);
        void onTEBTextElementStatusChange(String s, String s1, String s2, int i, int i1);
        void onTEBImageElementStatusChanged(int i, String s, String s1, String s2);
        void onTEBMathGraphEvent(int i, String s, String s1, String s2);
        void onTEBH5PPTStatusChanged(int status, String url, String statusData);
        void onTEBOfflineWarning(int i);
    }

    public static class TEduBoardAuthParam {
        public int sdkAppId;
        public String userId;
        public String userSig;

        public TEduBoardAuthParam(int sdkAppId, String userId, String userSig) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
        }
    }

    public static class TEduBoardColor {
        public int red;
        public int green;
        public int blue;
        public int alpha;

        public TEduBoardColor(int color) {
            this.red = Color.red(color);
            this.green = Color.green(color);
            this.blue = Color.blue(color);
            this.alpha = Color.alpha(color);
        }

        public int toInt() {
            return Color.argb(alpha, red, green, blue);
        }
    }

    public static class MouseToolBehavior {
        public boolean turnPage = true;
        public boolean whiteBoard = true;
        public boolean imgFile = true;
        public boolean h5File = true;
        public boolean imgPPT = true;
        public boolean h5PPT = true;
    }

    public static class TEduBoardInitParam {
        public String ratio = "16:9";
        public TEduBoardColor brushColor;
        public int brushThin = 100;
        public TEduBoardColor textColor;
        public int textSize = 320;
        public int textStyle;
        public int preloadDepth = 5;
        public float smoothLevel;
        public int toolType = 1;
        public int boardContentFitMode;
        public boolean dataSyncEnable = true;
        public boolean drawEnable = true;
        public MouseToolBehavior mouseToolBehavior;
    }

    public static class TEduBoardToolTypeTitleStyle {
        public int position;
        public String color;
        public int style;
        public int size;
    }

    public static class TEduBoardTranscodeFileResult {
        public String fileId;
        public String url;
        public String title;
        public String resolution;
        public int pages;
        public int progress;
        public int status;

        public TEduBoardTranscodeFileResult() {
        }
    }

    public static class TEduBoardInfo {
        public String boardId;
        public String backgroundUrl;
        public String backgroundColor;
    }

    public static class TEduBoardFileInfo {
        public String fileId;
        public String title;
        public String downloadUrl;
        public int pageIndex;
        public int pageCount;
        public List<TEduBoardInfo> boardInfoList = new ArrayList<>();
    }

    public static class ElementItem {
        public String elementId;
        public int type;
        public String url;

        public ElementItem(String elementId, int type, String url) {
            this.elementId = elementId;
            this.type = type;
            this.url = url;
        }
    }

    private final List<TEduBoardCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, TEduBoardFileInfo> files = new LinkedHashMap<>();
    private final Map<String, String> boardFiles = new LinkedHashMap<>();
    private final Map<String, ElementItem> elements = new LinkedHashMap<>();
    private final View renderView;
    private TEduBoardInitParam initParam;
    private String currentFile = DEFAULT_FILE;
    private int counter;
    private boolean initialized;
    private int toolType = 1;
    private TEduBoardColor brushColor;
    private int brushThin;
    private TEduBoardColor textColor;
    private int textSize;
    private boolean drawEnable = true;
    private int contentFitMode;
    private boolean undoable;

    public TEduBoardController(Context context) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.WHITE);
        renderView = view;
    }

    private void post(java.util.function.Consumer<TEduBoardCallback> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (TEduBoardCallback cb : callbacks) event.accept(cb);
        });
    }

    private String newId(String prefix) {
        return prefix + "-" + (++counter);
    }

    public void addCallback(TEduBoardCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(TEduBoardCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The user signature and app id are never checked: any non-null auth with a positive room id
     * succeeds, while the whiteboard service verifies the credentials.
     */
    public void init(TEduBoardAuthParam authParam, int roomId, TEduBoardInitParam initParam) {
        this.initParam = initParam != null ? initParam : new TEduBoardInitParam();
        this.toolType = this.initParam.toolType;
        this.drawEnable = this.initParam.drawEnable;
        this.brushColor = this.initParam.brushColor;
        this.brushThin = this.initParam.brushThin;
        this.textColor = this.initParam.textColor;
        this.textSize = this.initParam.textSize;
        this.contentFitMode = this.initParam.boardContentFitMode;
        if (!files.containsKey(DEFAULT_FILE)) {
            TEduBoardFileInfo file = newFile(DEFAULT_FILE, "", "");
            addBoardTo(file, DEFAULT_FILE, null);
        }
        if (authParam == null || roomId <= 0) {
            post(cb -> cb.onTEBError(1, "鉴权或房间无效"));
            return;
        }
        initialized = true;
        post(TEduBoardCallback::onTEBInit);
        post(TEduBoardCallback::onTEBHistroyDataSyncCompleted);
    }

    public void uninit() {
        initialized = false;
        callbacks.clear();
    }

    public void syncAndReload() {
        if (initialized) post(TEduBoardCallback::onTEBHistroyDataSyncCompleted);
    }

    /**
     * Does nothing, as no whiteboard service is contacted here.
     */
    public void addBackupDomain(String domain, String backup, int priority) {
    }

    /**
     * Ignores all three arguments; the SDK shows this title with the given tool.
     */
    public void setToolTypeTitle(String title, TEduBoardToolTypeTitleStyle style, int toolType) {
    }

    public View getBoardRenderView() {
        return renderView;
    }

    private TEduBoardFileInfo newFile(String fileId, String title, String url) {
        TEduBoardFileInfo file = new TEduBoardFileInfo();
        file.fileId = fileId;
        file.title = title;
        file.downloadUrl = url;
        files.put(fileId, file);
        return file;
    }

    private String addBoardTo(TEduBoardFileInfo file, String boardId, String backgroundUrl) {
        TEduBoardInfo board = new TEduBoardInfo();
        board.boardId = boardId;
        board.backgroundUrl = backgroundUrl;
        file.boardInfoList.add(board);
        file.pageCount = file.boardInfoList.size();
        boardFiles.put(boardId, file.fileId);
        return boardId;
    }

    /** Adds a board to the whiteboard file; needSwitch goes to it. */
    public String addBoard(String url, int model, int contentFitMode, boolean needSwitch) {
        TEduBoardFileInfo file = files.get(DEFAULT_FILE);
        if (file == null) file = newFile(DEFAULT_FILE, "", "");
        String boardId = addBoardTo(file, newId("board"), url);
        List<String> ids = Collections.singletonList(boardId);
        post(cb -> cb.onTEBAddBoard(ids, DEFAULT_FILE));
        if (needSwitch) gotoBoard(boardId);
        return boardId;
    }

    public void deleteBoard(String boardId) {
        String fileId = boardFiles.remove(boardId);
        if (fileId == null) return;
        TEduBoardFileInfo file = files.get(fileId);
        if (file != null) {
            for (int i = 0; i < file.boardInfoList.size(); i++) {
                if (boardId.equals(file.boardInfoList.get(i).boardId)) {
                    file.boardInfoList.remove(i);
                    if (file.pageIndex >= i && file.pageIndex > 0) file.pageIndex--;
                    break;
                }
            }
            file.pageCount = file.boardInfoList.size();
        }
        List<String> ids = Collections.singletonList(boardId);
        post(cb -> cb.onTEBDeleteBoard(ids, fileId));
    }

    public void gotoBoard(String boardId) {
        String fileId = boardFiles.get(boardId);
        if (fileId == null) {
            post(cb -> cb.onTEBError(2, "no board " + boardId));
            return;
        }
        TEduBoardFileInfo file = files.get(fileId);
        currentFile = fileId;
        for (int i = 0; i < file.boardInfoList.size(); i++) {
            if (boardId.equals(file.boardInfoList.get(i).boardId)) file.pageIndex = i;
        }
        int index = file.pageIndex;
        int count = file.pageCount;
        post(cb -> cb.onTEBGotoBoard(boardId, fileId));
        post(cb -> cb.onTEBGotoStep(index, count));
    }

    public String getCurrentBoard() {
        TEduBoardFileInfo file = files.get(currentFile);
        if (file == null || file.boardInfoList.isEmpty()) return "";
        return file.boardInfoList.get(Math.min(file.pageIndex, file.boardInfoList.size() - 1)).boardId;
    }

    public String getCurrentFile() {
        return currentFile;
    }

    public TEduBoardFileInfo getFileInfo(String fileId) {
        return fileId == null ? null : files.get(fileId);
    }

    public List<TEduBoardFileInfo> getFileInfoList() {
        return new ArrayList<>(files.values());
    }

    /** A document transcoded by the service: one board per page. Adding the same one again gives "". */
    public String addTranscodeFile(TEduBoardTranscodeFileResult result, boolean needSwitch) {
        if (result == null || result.url == null) return "";
        for (TEduBoardFileInfo file : files.values()) {
            if (result.url.equals(file.downloadUrl)) return "";
        }
        String fileId = newId("file");
        TEduBoardFileInfo file = newFile(fileId, result.title, result.url);
        List<String> ids = new ArrayList<>();
        for (int page = 0; page < Math.max(1, result.pages); page++) {
            ids.add(addBoardTo(file, fileId + "-" + (page + 1), result.url + "#" + (page + 1)));
        }
        post(cb -> cb.onTEBAddBoard(ids, fileId));
        post(cb -> cb.onTEBAddTranscodeFile(fileId));
        if (needSwitch) switchFile(fileId);
        return fileId;
    }

    /** A file of images, one board per image. */
    public String addImagesFile(List<String> urls, String title, boolean needSwitch) {
        String fileId = newId("images");
        TEduBoardFileInfo file = newFile(fileId, title, "");
        List<String> ids = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) ids.add(addBoardTo(file, newId("board"), url));
        }
        post(cb -> cb.onTEBAddBoard(ids, fileId));
        post(cb -> cb.onTEBAddImagesFile(fileId));
        if (needSwitch) switchFile(fileId);
        return fileId;
    }

    /** A video file: one board that shows it. */
    public String addVideoFile(String url, String title, boolean needSwitch) {
        String fileId = newId("video");
        TEduBoardFileInfo file = newFile(fileId, title, url);
        String boardId = addBoardTo(file, newId("board"), url);
        List<String> ids = Collections.singletonList(boardId);
        post(cb -> cb.onTEBAddBoard(ids, fileId));
        post(cb -> cb.onTEBVideoStatusChanged(fileId, 1, 0f, 0f));
        if (needSwitch) switchFile(fileId);
        return fileId;
    }

    public String addElement(int type, String url) {
        String elementId = newId("element");
        elements.put(elementId, new ElementItem(elementId, type, url));
        post(cb -> cb.onTEBAddElement(elementId, type, url));
        return elementId;
    }

    public void switchFile(String fileId) {
        TEduBoardFileInfo file = files.get(fileId);
        if (file == null || file.boardInfoList.isEmpty()) {
            post(cb -> cb.onTEBError(3, "no file " + fileId));
            return;
        }
        currentFile = fileId;
        post(cb -> cb.onTEBSwitchFile(fileId));
        gotoBoard(file.boardInfoList.get(Math.min(file.pageIndex, file.boardInfoList.size() - 1)).boardId);
    }

    public void nextStep() {
        step(1);
    }

    public void prevStep() {
        step(-1);
    }

    private void step(int delta) {
        TEduBoardFileInfo file = files.get(currentFile);
        if (file == null || file.boardInfoList.isEmpty()) return;
        int index = file.pageIndex + delta;
        if (index < 0 || index >= file.boardInfoList.size()) {
            int current = file.pageIndex;
            int count = file.pageCount;
            post(cb -> cb.onTEBGotoStep(current, count));
            return;
        }
        gotoBoard(file.boardInfoList.get(index).boardId);
    }

    public int getToolType() {
        return toolType;
    }

    /**
     * The tool, brush, text and fit-mode setters only store their value, while the SDK changes how
     * drawing and content look; nothing is drawn here.
     */
    public void setToolType(int type) {
        this.toolType = type;
    }

    public void setBrushColor(TEduBoardColor color) {
        this.brushColor = color;
    }

    public void setBrushThin(int thin) {
        this.brushThin = thin;
    }

    public void setTextColor(TEduBoardColor color) {
        this.textColor = color;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    public void setDrawEnable(boolean enable) {
        this.drawEnable = enable;
    }

    public boolean isDrawEnable() {
        return drawEnable;
    }

    /**
     * Ignored: every user may do every action here, while the SDK limits the listed users to the
     * listed actions.
     */
    public void setAccessibleUsers(List<String> users, List<Integer> actionTypes, Object reserved) {
    }

    public void setBoardContentFitMode(int mode) {
        this.contentFitMode = mode;
    }

    /**
     * This and the three video-sync methods below do nothing; video status is reported only by
     * addVideoFile, playVideo and pauseVideo.
     */
    public void showVideoControl(boolean show) {
    }

    public void setSyncVideoStatusEnable(boolean enable) {
    }

    public void startSyncVideoStatus(int interval) {
    }

    public void stopSyncVideoStatus() {
    }

    public void playVideo() {
        String fileId = currentFile;
        post(cb -> cb.onTEBVideoStatusChanged(fileId, 2, 0f, 0f));
    }

    public void pauseVideo() {
        String fileId = currentFile;
        post(cb -> cb.onTEBVideoStatusChanged(fileId, 3, 0f, 0f));
    }

    /**
     * Takes nothing back and always reports that undo is no longer possible, whereas the SDK
     * undoes the last action and reports whether more can be undone.
     */
    public void undo() {
        post(cb -> cb.onTEBUndoStatusChanged(false));
    }

    /**
     * Erases nothing, as nothing is drawn here; it only reports that undo is no longer possible.
     */
    public void clear(boolean clearBackground) {
        post(cb -> cb.onTEBUndoStatusChanged(false));
    }

    public void refresh() {
        post(TEduBoardCallback::onTEBRefresh);
    }

    /** Clears every file and board but the default whiteboard. */
    public void reset() {
        files.keySet().removeIf(id -> !DEFAULT_FILE.equals(id));
        boardFiles.values().removeIf(id -> !DEFAULT_FILE.equals(id));
        elements.clear();
        currentFile = DEFAULT_FILE;
    }
}
