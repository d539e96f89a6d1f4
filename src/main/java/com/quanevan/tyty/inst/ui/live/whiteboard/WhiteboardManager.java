/*
 * Owns the whiteboard controller for a live room and drives its setup and its open or closed
 * state. init builds the controller's parameters from static tool indices and the room's drawing
 * rights, then waits for the history sync. An error recreates the controller and retries, at once
 * for the first four errors and after 5 seconds for each one after that. The flags initializing,
 * historySynced, needsReload and boardOpened are shared by init, the retry callback,
 * reloadIfNeeded and destroy, and decide whether a later init or sync reports back. openWhiteBoard
 * and closeWhiteBoard call the server for the teacher and only change local room state for
 * everyone else.
 */
package com.quanevan.tyty.inst.ui.live.whiteboard;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.social.model.course.eOpenType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.thread.ThreadPools;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.whiteboard.callbacks.BoardCallback;
import com.quanevan.tyty.inst.ui.live.whiteboard.callbacks.BoardCallbackDispatcher;
import com.tencent.teduboard.TEduBoardController;

import java.util.concurrent.TimeUnit;

import solid.ren.skinlibrary.b.g;

public class WhiteboardManager {

    /**
     * Shared by every instance; initBoard uses them as indexes into TEduBoardSubview's tables, so
     * a change applies at the next init or retry.
     */
    public static int brushThinIndex = 1;
    public static int brushColorIndex = 0;
    public static int textColorIndex = 0;
    public static int textSizeIndex = 1;
    public static int textStyleIndex = 0;

    private final LiveRoom liveRoom;
    private final BaseActivity activity;

    private TEduBoardController controller;
    /**
     * Created once and reused across retries; initBoard registers it on each new controller.
     */
    private BoardCallbackDispatcher callbackHandler;
    /**
     * The init callback now in the dispatcher, kept so the next initBoard can remove it first.
     */
    private TEduBoardController.TEduBoardCallback callback;
    private String ownerId;
    private int whiteboardType;
    private String aspectRatio;
    /**
     * Set by the first history sync and cleared by destroy; while it is set, init skips
     * initialization and reports success.
     */
    private volatile boolean historySynced;
    private boolean isTeacherRole;
    /**
     * True from the start of init until onInitFinished; it blocks a second init and reloadIfNeeded
     * during that time.
     */
    private volatile boolean initializing;
    /**
     * Set by reloadIfNeeded so that the next sync after the board is open is swallowed instead of
     * reported.
     */
    private volatile boolean needsReload;
    private boolean boardOpened;

    public WhiteboardManager(LiveRoom liveRoom, BaseActivity activity) {
        this.liveRoom = liveRoom;
        this.activity = activity;
        createController();
    }

    private void createController() {
        this.controller = new TEduBoardController(activity);
        this.callbackHandler = new BoardCallbackDispatcher();
    }

    private BaseActivity getActivity() {
        return this.activity;
    }

    /**
     * Returns null after destroy until an init retry creates a new controller.
     */
    public TEduBoardController getController() {
        return this.controller;
    }

    public BoardCallbackDispatcher getCallbackHandler() {
        return this.callbackHandler;
    }

    /**
     * The board's manager under its SDK name (TIC): this one.
     */
    public WhiteboardManager getTicManager() {
        return this;
    }

    public void addBoardCallback(TEduBoardController.TEduBoardCallback callback) {
        callbackHandler.addListener(callback);
    }

    public void removeBoardCallback(TEduBoardController.TEduBoardCallback callback) {
        callbackHandler.removeListener(callback);
    }

    /**
     * Three paths: if already synced, reports true at once, reopening first when reload is set; if
     * an init is running, reports false; otherwise starts an init that reports through
     * onInitFinished.
     */
    public void init(String aspectRatio, boolean reload, String teacher, int type, FinishCallback callback) {
        ownerId = teacher;
        whiteboardType = type;
        this.aspectRatio = aspectRatio;
        isTeacherRole = AppInitializer.userSession.isSelf(teacher);
        if (historySynced) {
            if (reload) {
                openWhiteBoard(this::setBoardOpened);
            }
            callback.onFinish(true);
            return;
        }
        if (initializing) {
            LSLogUtils.dTagAli("TX_WHITE_BOARD INIT", "白板正在初始化");
            callback.onFinish(false);
            return;
        }
        initializing = true;
        registerInitCallback(result -> onInitFinished(callback, result));
    }

    /**
     * Marks the board open whatever the request returned.
     */
    private void setBoardOpened(boolean result) {
        boardOpened = true;
    }

    /**
     * The open request's outcome is only logged. initializing is cleared before the caller hears
     * back, so a new init can start from inside its callback.
     */
    private void onInitFinished(FinishCallback callback, boolean result) {
        if (result) {
            openWhiteBoard(WhiteboardManager::logSettingResult);
        }
        initializing = false;
        callback.onFinish(result);
    }

    private static void logSettingResult(boolean result) {
        LSLogUtils.dTag("TX_WHITE_BOARD INIT", String.format("openRoomWhiteboardSetting, success: %s", result));
    }

    // 定义白板回调
    private void registerInitCallback(FinishCallback callback) {
        // retryCount counts errors since the last sync: values 0 to 3 retry at once, and the error
        // at count 3 also reports failure. A sync sets the count back to 0.
        initBoard(new BoardCallback() {
            int retryCount = 0;

            @Override
            public void onTEBError(int code, String msg) {
                LSLogUtils.dTwbTag("TX_WHITE_BOARD INIT", String.format("initWhiteBoard -> onTEBError : code=%s, msg=%s", code, msg));
                if (retryCount == 3) {
                    callback.onFinish(false);
                }
                if (retryCount <= 3) {
                    // destroy also clears historySynced before a new controller is initialised
                    // with this same callback, so retryCount carries over.
                    destroy();
                    WhiteboardManager.this.controller = new TEduBoardController(WhiteboardManager.this.activity);
                    initBoard(this);
                } else {
                    ThreadPools.schedule(this::retryInit, 5L, TimeUnit.SECONDS);
                }
                retryCount++;
            }

            private void retryInit() {
                destroy();
                WhiteboardManager.this.controller = new TEduBoardController(WhiteboardManager.this.activity);
                initBoard(this);
            }

            @Override
            public void onTEBInit() {
                LSLogUtils.dTwbTag("TX_WHITE_BOARD INIT", "initWhiteBoard -> onTEBInit");
                applyToolTypeTitle();
            }

            @Override
            public void onTEBHistroyDataSyncCompleted() {
                LSLogUtils.dTwbTag("TX_WHITE_BOARD INIT", "initWhiteBoard -> onTEBHistroyDataSyncCompleted");
                historySynced = true;
                // After failure has been reported (count above 3), a late sync sets historySynced
                // without reporting success. The first sync marks the board open; later syncs
                // report again unless a reload is pending, and in that case only that one sync is
                // swallowed.
                if (retryCount <= 3) {
                    if (!boardOpened) {
                        boardOpened = true;
                        callback.onFinish(true);
                    } else if (needsReload) {
                        LSLogUtils.dTag("TX_WHITE_BOARD INIT", "onTEBHistroyDataSyncCompleted 白板已经加载完毕过滤");
                        needsReload = false;
                    } else {
                        callback.onFinish(true);
                    }
                }
                retryCount = 0;
            }
        });
    }

    /**
     * Shows the user's display name as the tool title; skipped when destroy has cleared the
     * controller.
     */
    private void applyToolTypeTitle() {
        if (null == this.controller) {
            return;
        }
        TEduBoardController.TEduBoardToolTypeTitleStyle style = new TEduBoardController.TEduBoardToolTypeTitleStyle();
        style.position = 2;
        style.color = "#333333";
        style.style = 1;
        controller.setToolTypeTitle(AppInitializer.userSession.user.getShowName(), style, 1);
    }


    private void initBoard(TEduBoardController.TEduBoardCallback teduBoardCallback) {
        TEduBoardController.TEduBoardInitParam param = new TEduBoardController.TEduBoardInitParam();
        param.ratio = aspectRatio;
        param.brushColor = new TEduBoardController.TEduBoardColor(g.a(TEduBoardSubview.BUTTON_COLORS[brushColorIndex]));
        param.brushThin = TEduBoardSubview.THIN_SIZES[brushThinIndex];
        param.textColor = new TEduBoardController.TEduBoardColor(g.a(TEduBoardSubview.BUTTON_COLORS[textColorIndex]));
        param.textSize = TEduBoardSubview.TEXT_SIZES[textSizeIndex];
        param.textStyle = TEduBoardSubview.PEN_INDICES[textStyleIndex];
        param.preloadDepth = 5;
        param.smoothLevel = 0.1f;
        param.toolType = 1;
        param.boardContentFitMode = 0;
        param.dataSyncEnable = true;
        // Drawing is enabled when the room allows it, or when this user is the room's drawing
        // user.
        param.drawEnable = liveRoom.isDrawEnabled() || AppInitializer.userSession.isSelf(liveRoom.getDrawingUserId());
        TEduBoardController.MouseToolBehavior behavior = new TEduBoardController.MouseToolBehavior();
        behavior.h5PPT = true;
        behavior.imgPPT = true;
        behavior.imgFile = false;
        behavior.whiteBoard = false;
        param.mouseToolBehavior = behavior;
        String SDKAppid = String.valueOf(AppInitializer.appRuntime.thirdPartConfigs.imConfig.appId);
        String txImUserId = AppInitializer.userSession.user.txImUserId;
        String usersig = AppInitializer.userSession.user.usersig;
        TEduBoardController.TEduBoardAuthParam authParam = new TEduBoardController.TEduBoardAuthParam(Integer.parseInt(SDKAppid), txImUserId, usersig);
        // Removing the previous init callback first leaves exactly one init callback in the
        // dispatcher across retries.
        callbackHandler.removeCallback(callback);
        callback = teduBoardCallback;
        callbackHandler.addCallback(teduBoardCallback);
        // With no controller, the new callback is still swapped in, but init does not start.
        if (null == controller) {
            return;
        }
        controller.addCallback(callbackHandler);
        controller.init(authParam, whiteboardType, param);
    }

    /**
     * The owner asks the server to open the board and gets the checked result. Anyone else reports
     * success at once and marks the room open locally.
     */
    public void openWhiteBoard(FinishCallback callback) {
        if (AppInitializer.userSession.isSelf(ownerId)) {
            requestOpenState(eOpenType.open, (data, e) -> onOpenResponse(callback, data, e));
        } else {
            callback.onFinish(true);
            liveRoom.getRoomState().openWhiteBoard = true;
        }
    }

    private void onOpenResponse(FinishCallback callback, UserLecturesDateResponse data, Exception e) {
        callback.onFinish(ResponseChecker.checkResult(getActivity(), data, e, g.c(R.string.description_dkbb), false, false));
    }

    public boolean isInitializing() {
        return initializing;
    }

    public boolean isHistorySynced() {
        return historySynced;
    }

    public boolean isBoardOpened() {
        return boardOpened;
    }

    /**
     * Clears historySynced so the next init runs in full. The controller is created in the
     * constructor and recreated only by init retries, so after this getController returns null
     * and initBoard called from init returns before init.
     */
    public void destroy() {
        historySynced = false;
        if (controller != null) {
            controller.removeCallback(callback);
            controller.uninit();
            controller = null;
            LSLogUtils.dTwbTag("TX_WHITE_BOARD INIT", "白板反初始化");
        }
    }

    private void requestOpenState(eOpenType type, ServiceCallback<UserLecturesDateResponse> callback) {
        // Only the teacher sees the loading indicator; handleOpenResponse hides it under the same
        // condition.
        if (isTeacherRole) {
            activity.showLoading();
        }
        ServiceLocator.CourseApi.setWhiteBoardState(liveRoom.getLectureId(), type, (data, e) -> handleOpenResponse(type, callback, data, e));
    }

    /**
     * Room state changes only when the response passes the check. The raw response is passed on
     * either way, so callers run their own check.
     */
    private void handleOpenResponse(eOpenType type, ServiceCallback callback, UserLecturesDateResponse data, Exception e) {
        if (isTeacherRole) {
            activity.hideLoading();
        }
        BaseActivity activity = getActivity();
        String message = g.c(type == eOpenType.open ? R.string.description_dkbb : R.string.description_gbbb);
        if (ResponseChecker.check(activity, data, e, message, false)) {
            liveRoom.getRoomState().openWhiteBoard = type == eOpenType.open;
        }
        callback.onFinish(data, e);
    }

    public void closeWhiteBoard(FinishCallback callback) {
        // This owner check uses the lecture's teacher, not the ownerId stored by init; anyone else
        // closes locally at once.
        if (AppInitializer.userSession.isSelf(liveRoom.getLecture().teacher)) {
            requestOpenState(eOpenType.close, (data, e) -> onCloseResponse(callback, data, e));
        } else {
            boardOpened = false;
            liveRoom.getRoomState().openWhiteBoard = false;
            callback.onFinish(true);
        }
    }

    /**
     * On a failed response the caller's callback receives false, and boardOpened is left
     * unchanged.
     */
    private void onCloseResponse(FinishCallback callback, UserLecturesDateResponse data, Exception e) {
        if (ResponseChecker.checkResult(getActivity(), data, e, g.c(R.string.description_gbbb), false, false)) {
            boardOpened = false;
            liveRoom.getRoomState().openWhiteBoard = false;
            callback.onFinish(true);
        } else {
            callback.onFinish(false);
        }
    }

    /**
     * Does nothing while init runs or while a reload is already pending. With no controller the
     * flag still gets set, so the next sync after the board is open is swallowed.
     */
    public void reloadIfNeeded() {
        if (initializing || needsReload) {
            return;
        }
        needsReload = true;
        if (null != controller) {
            controller.syncAndReload();
        }
    }
}
