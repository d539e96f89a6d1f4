package com.quanevan.tyty.inst.ui.live.whiteboard;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.OpenSource;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.thread.ThreadPools;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.Utils.BoardToolManager;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.audio.ExtendedplayManage;
import com.quanevan.tyty.inst.ui.live.doc.DocTask;
import com.quanevan.tyty.inst.ui.live.view.dialog.ChatInputDialog;
import com.quanevan.tyty.inst.ui.live.whiteboard.callbacks.BoardCallback;
import com.quanevan.tyty.inst.ui.live.whiteboard.manager.BoardOperationManager.BoardOperationListener;
import com.quanevan.tyty.inst.ui.live.whiteboard.manager.BoardToolbar;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.whitebord.CachedBoardState;
import com.quanevan.tyty.inst.ui.whitebord.DocumentFactory;
import com.quanevan.tyty.inst.ui.whitebord.OpwPresenter;
import com.quanevan.tyty.inst.ui.whitebord.LectureDocument;
import com.quanevan.tyty.inst.ui.whitebord.WhiteBoardAudioControl;
import com.quanevan.tyty.inst.ui.whitebord.WhiteBoardDocument;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import solid.ren.skinlibrary.b.g;

/**
 * Receives page-change reports from the document audio control, which is handed this instance in
 * docControl.load, and hosts the board render view inside whiteboard_container.
 */
public class TEduBoardSubview extends BaseMusicPlayerView implements WhiteBoardAudioControl.PageChangeListener {

    /**
     * Color resource ids for the palette; the instance defaults for brush and text color are both
     * taken from the entry that defaultColorIndex and defaultTextColorIndex point at, which is
     * entry 0.
     */
    public static int[] BUTTON_COLORS = new int[]{
            R.color.ls_color_black,
            R.color.ls_plus_text_blue,
            R.color.ls_color_red_100,
            R.color.ls_color_paint_green,
            R.color.ls_color_paint_purple,
            R.color.ls_color_paint_yellow,
            R.color.ls_color_paint_white,
    };
    /**
     * Brush thicknesses by palette index; with defaultThinIndex at 1 a new view starts with
     * thickness 30.
     */
    public static int[] THIN_SIZES = new int[]{
            45, 30, 15
    };
    /**
     * Text sizes by palette index; with defaultTextSizeIndex at 1 a new view starts with text size
     * 450.
     */
    public static int[] TEXT_SIZES = new int[]{
            600, 450, 300,
    };
    public static int[] PEN_INDICES = new int[]{
            0, 1, 2, 3
    };
    public static int defaultColorIndex = 0;                //默认画笔颜色索引
    public static int defaultThinIndex = 1;                 //默认画笔粗细索引
    public static int defaultTextColorIndex = 0;            //默认文字颜色索引
    public static int defaultTextSizeIndex = 1;             //默认文字大小索引
    public static int unusedIndex = 0;                      //未使用的索引
    /**
     * onBoardChanged and updateWpsPage treat this file id the same as an empty one, meaning the
     * board being shown belongs to no document file.
     */
    private final String DEFAULT_FILE_ID = "#DEFAULT";
    /**
     * Used by loadPageBatches and loadPageBatch to split page image URLs; 95 URLs become three
     * batches of 40, 40 and 15.
     */
    private final int PAGE_BATCH_SIZE = 40;                 // 单次获取文件数目
    /**
     * These instance defaults read the public static index fields at construction, so changing
     * those statics later only affects views created afterwards.
     */
    private final int defaultBrushColor = g.a(BUTTON_COLORS[defaultColorIndex]);
    private final int defaultBrushThin = THIN_SIZES[defaultThinIndex];
    private final int defaultTextColor = g.a(BUTTON_COLORS[defaultTextColorIndex]);
    private final int defaultTextSize = TEXT_SIZES[defaultTextSizeIndex];
    protected ExtendedplayManage audioPlayer;
    protected WhiteboardManager boardHost;
    /**
     * Maps a video URL to the board id created for it, so showing the same video again switches
     * back to the existing board instead of adding another one.
     */
    private final Map<String, String> videoBoardIds = new HashMap<>();
    /**
     * Maps a document file path to the board that holds its exam web page; hasExamPage, showExam
     * and the cached-exam path of openSource look boards up here.
     */
    private final HashMap<String, String> examBoardIds = new LinkedHashMap<>();
    private eLectureType lectureType = eLectureType.one_to_many_live;
    /**
     * Board ids of Staff pages in the order they were created; staffPageIndex indexes into this
     * list.
     */
    private final List<String> staffPages = new ArrayList<>();
    /**
     * Board ids of White pages in creation order; whitePageIndex indexes into this list, and
     * nextWhitePage appends a new board when the last one is passed.
     */
    private final List<String> whiteBoardPages = new ArrayList<>();
    private final DocTask.DocCallback docCallback;
    /**
     * Holds each mode at most once, because pushBoardMode removes any earlier copy before
     * appending; the last entry is the mode on screen, and switchBoardMode falls back to the new
     * last entry after removing a hidden mode.
     */
    private final LinkedList<eBoardMode> boardModeStack = new LinkedList<>();
    /**
     * Insertion-ordered so the first entry is always the oldest cached document, which
     * cacheCurrentDoc evicts; keys have the form name_contentType.
     */
    private final LinkedHashMap<String, CachedBoardState> boardCache = new LinkedHashMap<>();
    /**
     * Newest first; every show or load that calls addModeHistory prepends to it, duplicates
     * included, and nothing in this class trims it.
     */
    public final LinkedList<eBoardMode> boardModeHistory = new LinkedList<>();
    /**
     * Used only to start loadPageBatches off the main thread; the board calls themselves are
     * posted back to the main handler.
     */
    private final ScheduledExecutorService executor = ThreadPools.newScheduledExecutor();
    /**
     * File ids of the image batches added so far, newest first; its size appears in the batch
     * mismatch log message.
     */
    private final LinkedList<String> loadedFileIds = new LinkedList<>();
    private final LiveRoom liveRoom;
    /**
     * Fixed at construction by comparing the session user with the room's teacher id; it decides
     * drawing rights, audio loading, video control and whether page and play controls are enabled.
     */
    private final boolean isTeacher;
    /**
     * Set only by setCanOperate as isTeacher || allowDraw; the public tool setters, openSource and
     * prepareBoard do nothing while it is false.
     */
    private boolean boardEnabled = false;                   //控制涂鸦禁用
    private boolean whiteActive;
    private boolean staffActive;
    private boolean docActive;
    private boolean videoPlaying;
    private int brushColor = defaultBrushColor;
    private int brushThin = defaultBrushThin;
    private int textColor = defaultTextColor;
    private int textSize = defaultTextSize;
    private int currentTextSize;
    /**
     * Drawing permission granted from outside through setCanOperate; for students it decides both
     * setDrawEnable and toolbar visibility.
     */
    private boolean allowDraw;
    /**
     * Set true at the end of the board setup in initBoard and false again in onResume; isDocReady,
     * isStaffActive and isWhiteActive all require it.
     */
    private boolean viewReady = false;
    private TEduBoardController boardController;
    private FrameLayout whiteboardContainer;
    private ProgressBar loadingBar;
    private BoardToolManager boardToolManager;
    private int whitePageIndex = 0;
    private int staffPageIndex = 0;
    /**
     * Mode currently on screen; while it is unknow, page navigation and
     * refreshBoardUi/refreshPageUi do nothing beyond the shared control setup.
     */
    private eBoardMode boardMode = eBoardMode.unknow;
    /**
     * Sub-mode inside Doc; it decides which branch of refreshBoardUi, switchBoardMode and page
     * navigation applies.
     */
    public eDocMode docMode = eDocMode.unknow;
    private WhiteBoardAudioControl docControl;
    /**
     * Last type passed to setToolType, starting at 1; setDocToolbar and setToolbarState read it to
     * decide whether a tool selection must be changed.
     */
    private int toolType = 1;
    /**
     * File id of a transcoded document; it stays null for image-based documents, and hasDocPages
     * counts a non-null value as content.
     */
    private String currentFileId;
    private WhiteBoardDocument currentDocument;
    /**
     * Board ids of the document pages in page order; reset paths assign a new list instead of
     * clearing this one, so a CachedBoardState built from it keeps its own ids.
     */
    private LinkedList<String> docPages = new LinkedList<>();
    private BoardCallback boardCallback;
    private BoardToolbar toolbar;
    private StatusListener statusListener;
    private String videoBoardId;
    private String examBoardId;
    private WhiteboardHelper whiteboardController;
    private BoardOperationListener operationListener;
    private DocTask docTask;
    private View toolbarView;
    /**
     * True while an undo chain started by undoIfNeeded is running; UndoCallback, clearBoard and
     * onResume set it back to false.
     */
    private boolean undoPending;
    private UndoCallback undoCallback;
    /**
     * Set by manual page moves so that onPageChanged applies only the audio report for the target
     * page and then clears the flag; onPageSwiped clears it directly.
     */
    private boolean pageJumpPending;
    private OpwPresenter opwPresenter;

    public ImageView liveBeginButton;
    /**
     * Read by the toolbar callback in initBoard to choose opw tools; it is set in Exam mode by
     * refreshBoardUi and updated from OpwPresenter state changes.
     */
    boolean opwActive = false;

    /**
     * Only stores collaborators; boardController and whiteboardController stay null until
     * initBoard, so board operations must not be called before it.
     */
    public TEduBoardSubview(BaseActivity activity, ExtendedplayManage audioPlayer, WhiteboardManager boardHost, LiveRoom liveRoom, DocTask.DocCallback docCallback) {
        super(activity, R.layout.whiteboard_subview);
        this.liveRoom = liveRoom;
        isTeacher = AppInitializer.userSession.isSelf(liveRoom.getRoomInfo().teacherId);
        this.audioPlayer = audioPlayer;
        this.boardHost = boardHost;
        this.docCallback = docCallback;
    }


    public eBoardMode getBoardMode() {
        return boardMode;
    }

    /**
     * Delegates to WhiteboardHelper.addBoard with the given image URL (callers pass null for a
     * plain board) and forwards only the new board id to the callback, dropping the file id.
     */
    public String loadFile(String fileUrl, FinishCallback2<String> callback) {
        return whiteboardController.addBoard(fileUrl, (boardId, fileId) -> callback.onFinish(boardId));
    }

    /**
     * Adds a transcoded file to the board through the helper; the FileCallback receives the board
     * ids it produces.
     */
    private String handleTranscodeResult(TEduBoardController.TEduBoardTranscodeFileResult result, WhiteboardHelper.FileCallback callback) {
        return whiteboardController.addTranscodeFile(result, callback);
    }


    public void setOperationListener(BoardOperationListener operationListener) {
        this.operationListener = operationListener;
    }


    /**
     * Does not register anything with the board manager; it asks the helper for the next step and
     * forwards the resulting board and step changes to the given callback. nextDocPage uses it for
     * transcoded files.
     */
    private void registerCallback(BoardCallback callback) {
        whiteboardController.nextStep(new WhiteboardHelper.StepCallback() {
            @Override
            public void onBoardChanged(String boardId, String fileId) {
                callback.onTEBGotoBoard(boardId, fileId);
            }

            @Override
            public void onStepChanged(int stepA, int stepB) {
                callback.onTEBGotoStep(stepA, stepB);
            }
        });
    }

    /**
     * Mirror of registerCallback that asks the helper for the previous step; goPrevDocPage uses it
     * for transcoded files.
     */
    private void unregisterCallback(BoardCallback callback) {
        whiteboardController.prevStep(new WhiteboardHelper.StepCallback() {
            @Override
            public void onBoardChanged(String boardId, String fileId) {
                callback.onTEBGotoBoard(boardId, fileId);
            }

            @Override
            public void onStepChanged(int stepA, int stepB) {
                callback.onTEBGotoStep(stepA, stepB);
            }
        });
    }


    /**
     * Does nothing before initBoard. The teacher can always draw, a student only while allowDraw
     * is true; onTEBAddBoard runs this again after every added board.
     */
    private void refreshDrawPermission() {
        if (boardController == null) {
            return;
        }
        boolean drawEnable = isTeacher || allowDraw;
        LSLogUtils.dTwbTag("TX_WHITE_BOARD", "设置白板是否可涂鸦：" + drawEnable);
        boardController.setDrawEnable(drawEnable);

        //对于学员的画笔的操作权限做了限制，只能操作自己绘制的图形
        //设置文件可操作用户白名单，只能操作自己的绘图内容
        //老师拥有全部权限，不用设置
        if (!isTeacher) {
            LSLogUtils.dTwbTag("TX_WHITE_BOARD", "设置学员只可以操作白板上自己绘制的图形");
            ArrayList<String> uidWhiteList = new ArrayList<>();
            uidWhiteList.add(AppInitializer.userSession.user.txImUserId);
            List<Integer> actionTypes = new ArrayList<>();
            actionTypes.add(0);
            // A student is limited to the action types in the list, here the single value 0, for
            // content owned by their own IM user id; the teacher skips this and keeps full rights.
            boardController.setAccessibleUsers(uidWhiteList, actionTypes, null);
        }
    }


    /**
     * Only looks up the child views of whiteboard_subview; the board render view itself is
     * attached later by initBoard.
     */
    @Override
    protected void initViews() {
        loadingBar = (ProgressBar) findView(R.id.whiteboard_loading_pbar);
        whiteboardContainer = (FrameLayout) findView(R.id.whiteboard_container);

        liveBeginButton = (ImageView) findView(R.id.live_begin_live_in_wb_btn);
    }

    /**
     * Order matters: the main callback is registered first so that syncCurrentBoard and later
     * board switches reach onBoardChanged, the helper is then registered and stored for all later
     * loads, and the render view is attached last, after viewReady is set.
     */
    public void initBoard() {
        boardController = boardHost.getController();
        // Kept in boardCallback so that unregisterBoardListener can remove it in onResume; on a
        // board switch it refreshes the WPS page info only while a transcoded document is open in
        // Doc mode.
        boardHost.getTicManager().addBoardCallback(boardCallback = new BoardCallback() {
            @Override
            public void onTEBAddBoard(List<String> boardIds, String fileId) {
                super.onTEBAddBoard(boardIds, fileId);
                refreshDrawPermission();
            }

            @Override
            public void onTEBVideoStatusChanged(String url, int status, float currentTime, float duration) {
                super.onTEBVideoStatusChanged(url, status, currentTime, duration);
                TEduBoardSubview.this.onVideoStatusChanged(url, status, currentTime, duration);
            }

            @Override
            public void onTEBGotoBoard(String boardId, String fileId) {
                super.onTEBGotoBoard(boardId, fileId);
                boolean docOpen = isDocOpen();
                if (docOpen) {
                    updateWpsPage(boardId, fileId);
                }
                TEduBoardSubview.this.onBoardChanged(boardId, fileId);
            }

            @Override
            public void onTEBHistroyDataSyncCompleted() {
                super.onTEBHistroyDataSyncCompleted();
            }

            @Override
            public void onTEBSetBackgroundImage(String url) {
                super.onTEBSetBackgroundImage(url);
            }

            // Forwards the board's refresh event to the activity's system UI refresh.
            @Override
            public void onTEBRefresh() {
                TEduBoardSubview.this.getActivity().refreshSystemUi();
            }
        });
        // Applies onBoardChanged to whatever board and file the controller already shows, so
        // toolbar visibility and course type match a board that was active before this view
        // attached.
        syncCurrentBoard();


        // The WhiteboardHelper created here backs loadFile, switchFile and every document load;
        // those methods dereference whiteboardController and cannot run before this point.
        boardHost.getTicManager().addBoardCallback(whiteboardController = new WhiteboardHelper(boardController));
        //监听工具栏更新
        boardHost.getTicManager().addBoardCallback(new BoardCallback() {
            @Override
            public void onTEBGotoBoard(String boardId, String fileId) {
                if (toolbar != null) {
                    // On every board switch the toolbar shows opw tools only when a Doc board in
                    // opw mode is shown and opwActive is set; every other case gets the default
                    // tools.
                    if (boardMode == eBoardMode.Doc && docMode == eDocMode.opw && isOpwActive()) {
                        toolbar.showOpwTools();
                    } else {
                        toolbar.showDefaultTools();
                    }
                }
            }
        });


        // For the teacher this resets the board content, then drawing rights are applied again.
        resetBoardState();
        setupVideoControls();
        loadingBar.setVisibility(View.GONE);
        viewReady = true;

        //加载电子白板TEduBoardView
        View boardRenderView = boardController.getBoardRenderView();
        // A view that still has a parent cannot be added to another ViewGroup (Android throws
        // IllegalStateException), so the render view is detached from this container and from any
        // other parent first.
        if (boardRenderView.getParent() != null) {
            removeBoardView();
            removeFromParent(boardRenderView);
        }
        // The manager created around the render view is what setToolType uses to show or hide the
        // text input.
        boardToolManager = BoardToolManager.create(activity, boardRenderView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        whiteboardContainer.addView(boardRenderView, params);
        LSLogUtils.dTwbTag("TX_WHITE_BOARD INIT", "添加腾讯白板View到父容器");
    }

    /**
     * Reads both ids from the controller, so it reflects whatever the board shows when initBoard
     * runs.
     */
    private void syncCurrentBoard() {
        onBoardChanged(boardController.getCurrentBoard(), boardController.getCurrentFile());
        LSLogUtils.d("TEduBoardSubview: mTicManager.onTEBHistroyDataSyncCompleted: boardId->%s  fileId->%s", boardController.getCurrentBoard(), boardController.getCurrentFile());
    }


    /**
     * Detach failures are logged and swallowed so that initBoard continues to the addView call.
     */
    private void removeFromParent(View boardRenderView) {
        try {
            if (boardRenderView.getParent() != null) {
                ((ViewGroup)boardRenderView.getParent()).removeView(boardRenderView);
            }
        } catch (Exception exception) {
            LSLogUtils.dTagAli("TX_WHITE_BOARD", "白板内存泄漏," + exception.getMessage());
        }
    }

    public boolean isBoardEnabled() {
        return boardEnabled;
    }

    public boolean isViewReady() {
        return viewReady;
    }


    /**
     * Called by the audio control when playback reaches a page. In this class getCurrentPage() is
     * used as the page count and getPageSize() as the current page index that setCurrentPage
     * changes; reports at or beyond the count are ignored.
     */
    @Override
    public void onPageChanged(int newPageIndex) {
        if (currentDocument == null) {
            return;
        }
        //超出页数不处理
        if (newPageIndex >= currentDocument.getCurrentPage()) {
            return;
        }
        //跳转中的状态,不刷新
        if (pageJumpPending && currentDocument.getPageSize() != newPageIndex) {
            return;
        }
        //普通状态,播放不刷新
        if (!pageJumpPending && currentDocument.getPageSize() == newPageIndex) {
            return;
        }

        pageJumpPending = false;
        LSLogUtils.dTwbTag("LIVE_AUDIO", String.format("播放第%d页", newPageIndex + 1));
        currentDocument.setCurrentPage(newPageIndex);
        // If the index has a board it is shown; otherwise the index is clamped to the last board,
        // so with 5 boards an index of 7 becomes 4 and no board switch happens.
        List<String> pagesBoard = docPages;
        if (pagesBoard != null) {
            if (currentDocument.getPageSize() < pagesBoard.size()) {
                //切换白板
                String boardId = pagesBoard.get(currentDocument.getPageSize());
                boardController.gotoBoard(boardId);
            } else {
                currentDocument.setCurrentPage(pagesBoard.size() - 1);
            }
            refreshDocPage(false);
        }
    }

    /**
     * After a resume the view is marked not ready until initBoard runs again: the render view is
     * detached, the main callback removed, the helper registered again, any undo chain dropped and
     * a running doc task cancelled.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewReady = false;
        //解绑监听
        removeBoardView();
        unregisterBoardListener();
        //注册监听
        boardHost.getTicManager().addBoardCallback(whiteboardController);
        //注销撤销监听
        unregisterBoardCallback(undoCallback);
        undoCallback = null;
        undoPending = false;
        //释放文档
        releaseDocTask();
    }

    /**
     * Removes the render view only from this view's own container; a parent elsewhere is handled
     * by removeFromParent.
     */
    private void removeBoardView() {
        if (boardController != null) {
            View boardView = boardController.getBoardRenderView();
            if (whiteboardContainer != null && boardView != null) {
                whiteboardContainer.removeView(boardView);
            }
        }
    }

    /**
     * Removes only the main boardCallback; the toolbar listener added in initBoard and any
     * registered helper stay attached to the board manager.
     */
    private void unregisterBoardListener() {
        if (boardHost != null && boardHost.getTicManager() != null) {
            boardHost.getTicManager().removeBoardCallback(boardCallback);
        }
    }

    /**
     * Only the teacher plays document audio, so students skip this; a failure while stopping is
     * logged and not rethrown.
     */
    private void stopAudio() {
        if (audioPlayer != null && isTeacher) {
            try {
                LSLogUtils.dTwbTag("LIVE_AUDIO", "音频播放已停止");
                audioPlayer.stopBgMusic();
            } catch (Exception exception) {
                LSLogUtils.dTwbTag("LIVE_AUDIO", "音频播放停止时出现异常");
            }
        }
    }

    /**
     * Does nothing for students. For the teacher it stops document audio, switches the board to an
     * empty file id, pauses board video and stops pushing video status.
     */
    private void stopBoardPlayback() {
        if (isTeacher) {
            stopAudio();
            //取消选择文件
            switchFile("");
            //取消视频播放和同步
            boardController.pauseVideo();
            boardController.stopSyncVideoStatus();
        }
    }

    /**
     * The document is cached before docPages, currentFileId and docMode are cleared, because
     * cacheCurrentDoc reads them, and the opw check runs before docMode returns to unknow.
     * currentDocument itself is left set here.
     */
    public void leaveWhiteBoard() {
        LSLogUtils.dTwbTag("TX_WHITE_BOARD", "leaveWhiteBoard");
        stopBoardPlayback();
        cacheCurrentDoc();
        stopAudio();
        if (docMode == eDocMode.opw) {
            opwPresenter.close();
            opwActive = false;
        }
        currentFileId = null;
        docPages = new LinkedList<>();
        examBoardId = null;
        videoBoardId = null;
        boardMode = eBoardMode.unknow;
        docMode = eDocMode.unknow;
        //清空模式栈
        boardModeStack.clear();
        whiteActive = false;
        staffActive = false;
        docActive = false;

        if (docControl != null) {
            docControl.reset();
        }
    }

    /**
     * Only the teacher's controls are restored, and only while an audio player and a document
     * exist; docControl must already be set.
     */
    public void restoreControls() {
        if (audioPlayer != null && currentDocument != null) {
            if (isTeacher) {
                docControl.restore();
            }
        }
    }


    /**
     * True when White pages exist and a document or Staff mode is currently active, both checks
     * also requiring viewReady.
     */
    public boolean hasPendingWhiteBoard() {
        return whiteBoardPages.size() > 0 && (isDocReady() || isStaffActive());
    }

    /**
     * Assumes at least one White page exists, since the board id is read at whitePageIndex; it
     * also hides any opw presenter content.
     */
    public void showWhiteBoard() {
        boardController.gotoBoard(whiteBoardPages.get(whitePageIndex));
        whiteActive = true;
        boardMode = eBoardMode.White;
        pushBoardMode(eBoardMode.White);
        addModeHistory(eBoardMode.White);
        refreshBoardUi();
        if (opwPresenter != null) {
            opwPresenter.hide();
        }

    }

    /**
     * Reuses the existing White pages when there are any; otherwise it creates a plain board with
     * a null URL and records its id. In both paths the callback reports true, in the second only
     * after the board exists.
     */
    public void addWhiteBoardPage(FinishCallback callback) {
        if (whiteBoardPages.size() > 0) {
            showWhiteBoard();
            if (callback != null) {
                callback.onFinish(true);
            }
        } else {
            loadFile(null, boardId -> {
                whiteActive = true;
                whiteBoardPages.add(boardId);

                boardMode = eBoardMode.White;
                pushBoardMode(eBoardMode.White);
                addModeHistory(eBoardMode.White);
                refreshBoardUi();
                if (callback != null) {
                    callback.onFinish(true);
                }
            });
        }
    }

    /**
     * The loop runs until remove reports that no copy was left, so every occurrence of the mode is
     * removed.
     */
    private void removeModeFromStack(eBoardMode mode) {
        boolean removed = false;
        while (!removed) {
            removed = !boardModeStack.remove(mode);
        }
    }

    /**
     * Moves the mode to the top: pushing White onto [White, Doc] gives [Doc, White].
     */
    private void pushBoardMode(eBoardMode mode) {
        removeModeFromStack(mode);
        boardModeStack.add(mode);
    }

    /**
     * Example: with [White, Staff, Doc], hiding Doc leaves Staff on top, so the Staff board at
     * staffPageIndex is shown again. An empty stack leaves boardMode unchanged.
     */
    private void switchBoardMode(eBoardMode hiddenMode) {
        removeModeFromStack(hiddenMode);
        eBoardMode peekLast = boardModeStack.peekLast();
        if (peekLast == null) {
            return;
        }
        switch (peekLast) {
            case Staff:
                if (hiddenMode == eBoardMode.Staff) {
                    return;
                }
                if (staffPageIndex < staffPages.size()) {
                    boardController.gotoBoard(staffPages.get(staffPageIndex));
                }
                boardMode = eBoardMode.Staff;
                refreshBoardUi();
                break;
            case Doc:
                if (hiddenMode == eBoardMode.Doc) {
                    return;
                }
                //单个文件
                if (currentDocument != null && currentDocument.getTranscodeResult() != null) {
                    switchFile(currentFileId);
                    boardMode = eBoardMode.Doc;
                    docMode = eDocMode.Doc;
                    refreshBoardUi();
                } else if (currentDocument != null) {
                    //批量文件
                    if (docMode == eDocMode.Doc && currentDocument.getPageSize() < docPages.size()) {
                        //小于最大页数加载当前页
                        boardController.gotoBoard(docPages.get(currentDocument.getPageSize()));
                        boardMode = eBoardMode.Doc;
                        refreshBoardUi();
                    } else if (docMode == eDocMode.Video) {
                        showVideo();
                    } else if (docMode == eDocMode.Exam) {
                        showExam();
                    }
                } else if (docMode == eDocMode.opw) {
                    showOpwBoard();
                }
                break;
            case White:
                if (hiddenMode == eBoardMode.White) {
                    return;
                }
                if (whitePageIndex < whiteBoardPages.size()) {
                    boardController.gotoBoard(whiteBoardPages.get(whitePageIndex));
                }
                boardMode = eBoardMode.White;
                refreshBoardUi();
                break;
        }
    }

    /**
     * Only the active flag is cleared; the White board ids and page index remain, so
     * showWhiteBoard later returns to the same page.
     */
    public void hideWhiteBoard() {
        switchBoardMode(eBoardMode.White);
        whiteActive = false;
    }


    /**
     * True for a transcoded file on its own, or for image pages while White or Staff is the active
     * mode.
     */
    public boolean hasDocContent() {
        return currentFileId != null || (docPages.size() > 0 && (isWhiteActive() || isStaffActive()));
    }

    public boolean hasDocPages() {
        return currentFileId != null || docPages.size() > 0;
    }

    /**
     * True only when a video board exists for the current document while White or Staff is active.
     */
    public boolean hasVideoBoard() {
        if (currentDocument == null) {
            return false;
        }
        return videoBoardId != null && (isWhiteActive() || isStaffActive());
    }

    /**
     * In single-play mode no video board is created (loadDocumentPages only calls showVideo), so
     * page URLs alone count; otherwise a board must already exist for the first URL.
     */
    public boolean hasVideoPages() {
        if (currentDocument == null) {
            return false;
        }
        if (liveRoom.isSinglePlay()) {
            return currentDocument.getPageUrls().size() > 0;
        }
        return currentDocument.getPageUrls().size() > 0
                && videoBoardIds.get(currentDocument.getPageUrls().get(0)) != null;
    }


    public boolean hasExamBoard() {
        if (currentDocument == null) {
            return false;
        }
        return examBoardId != null && (isWhiteActive() || isStaffActive());
    }

    /**
     * Looks up the exam board by the document's file path, the same key that loadDefaultBoard and
     * showExam use.
     */
    public boolean hasExamPage() {
        if (currentDocument == null) {
            return false;
        }
        return examBoardIds.get(currentDocument.getFilePath()) != null;
    }

    public boolean hasOpwDoc() {
        return opwPresenter != null && (isWhiteActive() || isStaffActive());
    }

    /**
     * The underlying mode is restored first, then the document is cached before its fields are
     * cleared; the opw check runs before docMode is set back to unknow, because it reads the old
     * value.
     */
    public void hideDocBoard() {
        LSLogUtils.dTwbTag("TX_WHITE_BOARD", "TEduBoardSubview: hideDocBoard");
        switchBoardMode(eBoardMode.Doc);
        cacheCurrentDoc();
        if (docControl != null) {
            docControl.reset();
        }
        if (statusListener != null) {
            statusListener.onHide();
        }
        docPages = new LinkedList<>();
        examBoardId = null;
        videoBoardId = null;
        docActive = false;
        currentDocument = null;
        if (docMode == eDocMode.opw) {
            opwPresenter.close();
            opwActive = false;
        }

        docMode = eDocMode.unknow;
    }

    /**
     * Same teardown as hideDocBoard but without switching board mode, so boardMode and the mode
     * stack are left as they were.
     */
    public void resetDocState() {
        cacheCurrentDoc();
        if (docControl != null) {
            docControl.reset();
        }
        if (statusListener != null) {
            statusListener.onHide();
        }
        docPages = new LinkedList<>();
        examBoardId = null;
        videoBoardId = null;
        docActive = false;
        currentDocument = null;
        if (docMode == eDocMode.opw) {
            opwPresenter.close();
            opwActive = false;
        }
        docMode = eDocMode.unknow;
    }


    /**
     * Only a loaded document that is still marked active is stored; the key joins its title and
     * content type, so a title Unit1 with content type Agc gives Unit1_Agc.
     */
    private void cacheCurrentDoc() {
        if (currentDocument != null && docActive) {
            CachedBoardState cachedBoardState = new CachedBoardState(docPages, currentFileId, docMode, currentDocument);
            String key = String.format("%s_%s", currentDocument.getTitle(), currentDocument.getContentType());
            // Eviction runs only when more than 10 entries already exist, so the cache grows to 11
            // before holding steady. The oldest entry in insertion order is removed along with its
            // boards. Re-putting an existing key evicts nothing and keeps its original position.
            if (boardCache.size() > 10 && !boardCache.containsKey(key)) {
                //缓存超过10个时移除最早的一个，并删除其白板
                Map.Entry<String, CachedBoardState> firstEntry = boardCache.entrySet().iterator().next();
                CachedBoardState value = firstEntry.getValue();
                String firstKey = firstEntry.getKey();
                boardCache.remove(firstKey);
                for (String boardId : value.boardIds) {
                    boardController.deleteBoard(boardId);
                }
            }
            boardCache.put(key, cachedBoardState);
        }
    }

    /**
     * Builds the same name_contentType key as the cache writers; an empty cache returns null
     * without formatting a key.
     */
    public CachedBoardState getCachedBoard(String docName, eContentType docType) {
        if (boardCache.isEmpty()) {
            return null;
        }
        String key = String.format("%s_%s", docName, docType);
        return boardCache.get(key);
    }

    /**
     * Walks the whole entry set because a LinkedHashMap iterator only runs forward; an empty map
     * returns null.
     */
    public <K, V> Map.Entry<K, V> findLastEntry(LinkedHashMap<K, V> hashMap) {
        Map.Entry<K, V> result = null;
        Iterator<Map.Entry<K, V>> iterator = hashMap.entrySet().iterator();

        while (iterator.hasNext()) {
            result = iterator.next();
        }
        return result;
    }


    /**
     * A transcoded document switches back to its file; otherwise the board at the current page
     * index is shown. With 5 boards, an index of 5 passes 5 > 4, so only a log entry is written.
     */
    public void switchToDocBoard() {
        if (currentDocument == null) {
            LSLogUtils.d("TEduBoardSubview: 切换至白板失败\n,mDocument==null");
            return;
        }
        //启动文件
        if (currentDocument.getTranscodeResult() != null) {
            switchFile(currentFileId);
            boardMode = eBoardMode.Doc;
            pushBoardMode(eBoardMode.Doc);
            addModeHistory(eBoardMode.Doc);
            refreshBoardUi();
        } else { //启动白板
            if (currentDocument.getPageSize() > docPages.size() - 1) {
                LSLogUtils.d("TEduBoardSubview: 切换至白板失败\n,id不存在,");
                return;
            }
            String boardId = docPages.get(currentDocument.getPageSize());
            if (boardId != null) {
                boardController.gotoBoard(boardId);
                boardMode = eBoardMode.Doc;
                pushBoardMode(eBoardMode.Doc);
                addModeHistory(eBoardMode.Doc);
                refreshBoardUi();
                if (operationListener != null) {
                    operationListener.onDocShown();
                }

            } else {
                LSLogUtils.d("TEduBoardSubview: 切换至教材失败\n，ID为空");
            }
        }
    }


    /**
     * docControl must be set before this runs, since page and play controls are enabled for the
     * teacher even when no mode is shown. The pause status and the toolbar layout are then applied
     * per mode.
     */
    private void refreshBoardUi() {
        docControl.setPlayControlEnabled(isTeacher);
        docControl.setPageControlEnabled(isTeacher);
        if (boardMode == null || boardMode == eBoardMode.unknow) {
            return;
        }
        docControl.setPlayerStatus(ePlayerStatus.Pause);
        switch (boardMode) {
            case White:
                restoreControls();
                docControl.setVisible(false);
                docControl.setPageInfo(boardMode, whiteBoardPages.size(), whitePageIndex, isDocOpen(), true);
                setToolbarVisible(true);
                setDocToolbar(false, false);
                setToolbarState(true);
                toolbar.restoreSelectedTool();
                resetToolbar();
                break;
            case Staff:
                restoreControls();
                docControl.setVisible(false);
                docControl.setPageInfo(boardMode, staffPages.size(), staffPageIndex, isDocOpen(), true);
                setToolbarVisible(true);
                setDocToolbar(false, false);
                resetToolbar();
                break;
            case Doc:
                switch (docMode) {
                    // The opw sub-mode changes nothing further here; its toolbar changes arrive
                    // through the OpwPresenter.OpwCallback created in openSource.
                    case opw:
                        break;
                    case Video:
                        restoreControls();
                        docControl.setVisible(false);
                        docControl.setPageIndicatorVisibility(View.GONE);
                        setToolbarVisible(false);
                        setDocToolbar(true, true);
                        break;
                    // An exam disables the draw tools, falls back to the default tool and sets
                    // opwActive, which the toolbar callback in initBoard reads on the next board
                    // switch.
                    case Exam:
                        restoreControls();
                        docControl.setVisible(false);
                        docControl.setPageIndicatorVisibility(View.GONE);
                        toolbar.selectDefaultTool();
                        setToolbarState(false);
                        setToolbarVisible(true);
                        setDocToolbar(true, true);
                        opwActive = true;
                        break;
                    case Doc:
                        if (currentDocument == null) {
                            return;
                        }
                        //是否使用WPS
                        if (currentDocument.getTranscodeResult() != null) {
                            docControl.setDocPageInfo(boardMode, currentDocument.getCurrentPage(), currentDocument.getPageSize(), true, true, true);
                        } else {
                            docControl.setPageInfo(boardMode, currentDocument.getCurrentPage(), currentDocument.getPageSize(), isDocOpen(), false);
                        }

                        // The page and play controls are shown only when the document reports
                        // isReady.
                        docControl.setVisible(currentDocument.isReady());
                        setToolbarVisible(true);
                        setDocToolbar(true, false);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Updates only the page indicator, unlike refreshBoardUi, which also rearranges the toolbar
     * and control visibility.
     */
    private void refreshPageUi() {
        if (boardMode == null || boardMode == eBoardMode.unknow) {
            return;
        }
        switch (boardMode) {
            case White:
                docControl.setPageInfo(boardMode, whiteBoardPages.size(), whitePageIndex, isDocOpen(), true);
                break;
            case Staff:
                docControl.setPageInfo(boardMode, staffPages.size(), staffPageIndex, isDocOpen(), true);
                break;
            case Doc:
                if (currentDocument != null) {
                    docControl.setPageInfo(boardMode, currentDocument.getCurrentPage(), currentDocument.getPageSize(), isDocOpen(), false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param document 要加载页面和音频的文档
     * @param callback
     */
    private void openDocument(WhiteBoardDocument document, FinishCallback callback) {
        releaseDocTask();
        stopAudio();
        currentDocument = document;
        if (currentDocument == null) {
            LSLogUtils.d("TEduBoardSubview: Document为空");
            callback.onFinish(false);
            return;
        }
        //创建等待队列
        FinishAggregator aggregator = new FinishAggregator("waitLoadBoard");
        //加载文件
        FinishCallback loadAllPages = aggregator.createWaiter("loadAllPages");
        loadDocumentPages(loadAllPages);
        //加载音频
        FinishCallback loadAudio = aggregator.createWaiter("loadAudio");
        loadAudioIfNeeded(loadAudio);
        aggregator.setCallback(callback);
    }

    /**
     * Students never load document audio, so their waiter finishes at once with true.
     */
    private void loadAudioIfNeeded(FinishCallback callback) {
        if (!isTeacher) {
            callback.onFinish(true);
        } else {
            loadAudioForDoc(currentDocument, callback);
        }
    }

    /**
     * The branches are tried in order: transcoded file, image pages (count above zero), isReady
     * (one board with the audio image), hasAudio (exam web board), then video URLs. A null
     * document, or one matching no branch, never calls the callback.
     */
    private void loadDocumentPages(FinishCallback callback) {
        if (currentDocument == null) {
            return;
        }
        if (currentDocument.getTranscodeResult() != null) {
            //单个文件加载
            loadLectureDoc(currentDocument, callback);
        } else if (currentDocument.getCurrentPage() > 0) {
            //批量文件加载
            boardController.setBoardContentFitMode(0);
            // The image batches start on the executor; each batch's board calls are posted back to
            // the main handler by loadBatchOnMainThread.
            executor.submit(() -> loadPagesInBackground(callback));
        } else if (currentDocument.isReady()) {
            boardController.setBoardContentFitMode(0);
            String imageUrl = getAudioImageUrl();
            //加载音频默认图片
            loadFile(imageUrl, boardId -> {
                if (boardId == null) {
                    LSLogUtils.dTwb("TEduBoardSubview: 新增白板为空: %s", "null");
                } else {
                    // The audio image board is put at the front of docPages, so it becomes page
                    // index 0.
                    docPages.addFirst(boardId);
                }
                setToolbarEnabled(false);
                boardMode = eBoardMode.Doc;
                docMode = eDocMode.Doc;
                pushBoardMode(boardMode);
                addModeHistory(eBoardMode.Doc);
                refreshBoardUi();
                callback.onFinish(true);

            });
        } else if (currentDocument.hasAudio()) {
            loadDefaultBoard(callback);
        } else if (currentDocument.getPageUrls() != null && currentDocument.getPageUrls().size() > 0) {
            //视频加载
            if (liveRoom.isSinglePlay()) {
                //不加载视频
                showVideo();
                callback.onFinish(true);
            } else {
                loadPageVideo(callback);
            }
        }
    }

    /**
     * Entry point for the executor thread.
     */
    private void loadPagesInBackground(FinishCallback callback) {
        loadPageBatches(callback);
    }

    /**
     * 加载视频
     *
     * @param callback
     */
    private void loadPageVideo(FinishCallback callback) {
        // Both branches end in showVideo; the second first adds a plain board and continues only
        // after that board exists.
        boardController.setBoardContentFitMode(0);
        if (currentDocument.getPageUrls() == null || currentDocument.getPageUrls().size() <= 0) {
            setToolbarEnabled(false);
            boardMode = eBoardMode.Doc;
            pushBoardMode(boardMode);
            showVideo();
            callback.onFinish(true);
        } else {
            LSLogUtils.d("TEduBoardSubview: mDocument.getPageVideoUrl():" + currentDocument.getPageUrls().get(0));
            loadFile(null, boardId -> {
                setToolbarEnabled(false);
                boardMode = eBoardMode.Doc;
                pushBoardMode(boardMode);
                showVideo();
                callback.onFinish(true);
            });
        }
    }

    /**
     * 分批加载所有图片，最后一次加载第0批，完成后回调
     *
     * @param callback
     */
    private void loadPageBatches(FinishCallback callback) {
        if (currentDocument == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (int url = 0; url < currentDocument.getCurrentPage(); url++) {
            urls.add(currentDocument.getPageUrl(url));
        }
        //计算最后一批的索引
        int batchIndex = (int) Math.ceil(urls.size() / (PAGE_BATCH_SIZE * 1.0f)) - 1;
        loadPageBatch(urls, batchIndex, (flag) -> {
            if (currentDocument.getPageUrls() != null && currentDocument.getPageUrls().size() > 0) {
                setToolbarEnabled(true);
                if (operationListener != null) {
                    operationListener.onDocShown();
                }
            } else {
                setToolbarEnabled(false);
            }
            // After all batches the current page's board must exist in docPages, since it is read
            // here to attach the H5 element.
            whiteboardController.addH5Element(docPages.get(currentDocument.getPageSize()), fileId -> ignoreBoardEvent(null, fileId));
            docMode = eDocMode.Doc;
            boardMode = eBoardMode.Doc;
            pushBoardMode(boardMode);
            refreshBoardUi();
            callback.onFinish(true);
        });
    }

    /**
     * A negative index, which only an empty URL list yields, reports false at once. Otherwise one
     * batch is loaded and the method recurses downward; only batch 0 reports to the caller.
     */
    private void loadPageBatch(List<String> urls, int batchIndex, FinishCallback callback) {
        if (batchIndex < 0) {
            callback.onFinish(false);
            return;
        }
        //每次最多加载40个URL，一页一个
        List<String> batchUrls = urls.subList(batchIndex * PAGE_BATCH_SIZE,
                Math.min(urls.size(), (batchIndex + 1) * PAGE_BATCH_SIZE));
        boolean firstBatch = batchIndex == 0;
        //第0批加载完成后回调，否则继续加载前一批
        loadBatchOnMainThread(batchUrls, firstBatch, (flag) -> {
            if (firstBatch) {
                callback.onFinish(flag);
            } else {
                loadPageBatch(urls, batchIndex - 1, callback);
            }
        });
    }

    /**
     * 加载图片
     *
     * @param batchUrls
     * @param firstBatch
     * @param callback
     */
    private void loadFileBoards(List<String> batchUrls, FinishCallback callback, boolean firstBatch) {
        whiteboardController.addImagesFile(batchUrls, fileId -> {
            loadedFileIds.addFirst(fileId);
            //获取图片所有的白板
            TEduBoardController.TEduBoardFileInfo fileInfo = boardController.getFileInfo(fileId);
            if (fileInfo != null && fileInfo.boardInfoList != null) {
                // A file whose board count differs from its URL count reports false without adding
                // any of its boards.
                if (fileInfo.boardInfoList.size() != batchUrls.size()) {
                    //判断白板和图片的数量是否一致
                    LSLogUtils.dTwb("TEduBoardSubview: 第%d组图片 ，白板和图片数量对应不上, %s, %s", loadedFileIds.size(), batchUrls.size(), fileInfo.boardInfoList.size());
                    callback.onFinish(false);
                    return;
                }
                // Walking backward while calling addFirst keeps this batch's boards in their
                // original order at the front of the list.
                for (int i = fileInfo.boardInfoList.size() - 1; i >= 0; i--) {
                    TEduBoardController.TEduBoardInfo boardInfo = fileInfo.boardInfoList.get(i);
                    if (boardInfo != null) {
                        docPages.addFirst(boardInfo.boardId);
                    } else {
                        LSLogUtils.dTwb("TEduBoardSubview: 获取白板数据为空");
                    }
                }
                // After batch 0 the board list should have one entry per page; a mismatch is only
                // logged.
                if (firstBatch && currentDocument != null) {
                    if (docPages.size() != currentDocument.getCurrentPage()) {
                        LSLogUtils.dTwb("TEduBoardSubview: 整体白板和图片数量对应不上, %d, %d ,%d", docPages.size(), currentDocument.getCurrentPage(), fileInfo.boardInfoList.size());
                    }
                }
                callback.onFinish(true);
            } else {
                LSLogUtils.dTwb("TEduBoardSubview: 未获取到白板文件数据");
                // A missing file info still reports true, so the chain carries on without boards
                // for that batch.
                callback.onFinish(true);
            }

        });
    }

    /**
     * 在主线程加载图片
     *
     * @param batchUrls
     * @param firstBatch
     * @param callback
     */
    private void loadBatchOnMainThread(List<String> batchUrls, boolean firstBatch, FinishCallback callback) {
        AppInitializer.appRuntime.mainHandler.post(() -> loadFileBoards(batchUrls, callback, firstBatch));
    }

    private void setToolbarEnabled(boolean enable) {
        if (toolbar != null) {
            toolbar.setEnabled(enable);
        }
    }

    /**
     * Disables the toolbar and marks any opw presenter inactive; refreshBoardUi calls this for the
     * White and Staff modes.
     */
    private void resetToolbar() {
        if (toolbar != null) {
            toolbar.setEnabled(false);
        }
        if (opwPresenter != null) {
            opwPresenter.setActive(false);
        }
    }

    /**
     * When the document toolbar is hidden while type 0 is the remembered tool and the caller flags
     * an image board, the toolbar's default tool is selected.
     */
    private void setDocToolbar(boolean show, boolean isImageBoard) {
        if (toolbar != null) {
            toolbar.setDocMode(show);
            if (!show && isImageBoard && toolType == 0) {
                toolbar.selectDefaultTool();
            }
        }
    }

    /**
     * When draw tools are disabled while type 2 is the remembered tool, the toolbar's eraser
     * selection is cancelled as well.
     */
    private void setToolbarState(boolean normalState) {
        if (toolbar != null) {
            toolbar.setDrawToolsEnabled(normalState);
            if (!normalState && toolType == 2) {
                toolbar.cancelEraser();
            }
        }
    }

    /**
     * 加载音频
     */
    private void loadAudioForDoc(WhiteBoardDocument document, FinishCallback callback) {
        document.loadAudio((audio) -> {
            if (getContentView() == null || getContentView().getVisibility() != View.VISIBLE) {
                callback.onFinish(true);
                return;
            }
            if (audio == null) {
                docControl.setVisible(false);
                callback.onFinish(true);
                return;
            }
            docControl.setVisible(true);
            docControl.load(audio, null, this);
            callback.onFinish(true);
        });
    }


    public boolean isOpwActive() {
        return opwActive;
    }

    /**
     * Ignored while the board is not enabled, in which case open is never called. Opw sources
     * share one presenter created on first use; other sources are restored from the cache by
     * id_contentType or built fresh by content type.
     */
    public void openSource(OpenSource contentSource, FinishCallback open) {
        if (!boardEnabled) {
            return;
        }
        docActive = true;

        if (contentSource.isOpwType()) {
            if (opwPresenter == null) {
                // The presenter reports toolbar and readiness changes back here; onOpwStateChanged
                // sets opwActive to the opposite of the reported ready state.
                opwPresenter = new OpwPresenter(contentSource, getActivity(), liveRoom, whiteboardController, docControl, this::refreshAfterChange, new OpwPresenter.OpwCallback() {
                    @Override
                    public void onDocToolbarChanged(boolean isDoc) {
                        setDocToolbar(isDoc, false);
                        if (isDoc) {
                            toolbar.selectDefaultTool();
                        } else {
                            toolbar.restoreSelectedTool();
                        }
                    }

                    @Override
                    public void onToolbarVisibleChanged(boolean visible) {
                        setToolbarVisible(visible);
                    }

                    @Override
                    public void onOpwStateChanged(boolean isReady) {
                        setToolbarState(isReady);
                        opwActive = !isReady;
                    }
                });
            }
            opwPresenter.open(contentSource, step -> openOpwPage(contentSource, open, step));
        } else {
            String docId = contentSource.getId();
            eContentType contentType = contentSource.getContentType();
            String key = String.format("%s_%s", docId, contentType);
            CachedBoardState cachedBoardState = boardCache.get(key);
            if (cachedBoardState != null) {
                //重新打开同一个文档，从缓存中获取
                currentDocument = cachedBoardState.document;
                docMode = cachedBoardState.docMode;
                docPages = cachedBoardState.boardIds;
                currentFileId = cachedBoardState.fileId;
                // A cached image or file document is shown again, its audio is reloaded and
                // playback resumes at the cached page index; index 0 is not played explicitly.
                if (hasDocPages() && docMode == eDocMode.Doc) {
                    switchToDocBoard();
                    docControl.restore();
                    if (currentDocument.getAudioInfo() == null) {
                        docControl.setVisible(false);
                        open.onFinish(true);
                        return;
                    }
                    docControl.setVisible(true);
                    docControl.load(currentDocument.getAudioInfo(), null, this);
                    if (currentDocument.getPageSize() != 0) {
                        docControl.playPage(currentDocument.getPageSize());
                    }
                } else if (hasVideoPages() && docMode == eDocMode.Video) {
                    showVideo();
                } else if (hasExamPage() && docMode == eDocMode.Exam) {
                    examBoardId = examBoardIds.get(currentDocument.getFilePath());
                    // Java assertions are off unless the runtime enables them, so this line
                    // normally checks nothing and showExam runs regardless.
                    assert examBoardId != null;
                    showExam();
                }

                open.onFinish(true);
                return;
            }

            String examUrl = contentSource.getExamUrl();
            //生成新的文档
            if (contentType != null && contentType.equals(eContentType.Agc)) {
                WhiteBoardDocument document = DocumentFactory.createByType(DocumentFactory.TYPE_LESSON, docId);
                document.setContentType(contentType);
                openDocumentPages(document, open);
            } else if (contentType == eContentType.LectureLiveContent) {
                WhiteBoardDocument document = DocumentFactory.createByType(DocumentFactory.TYPE_LECTURE, docId);
                document.setContentType(contentType);
                loadLectureDoc(document, open);
            } else {
                boolean isExamPaper = contentType == eContentType.ExaminationPaper || contentType == eContentType.Exam;
                WhiteBoardDocument document = DocumentFactory.create(docId, isExamPaper, examUrl);
                document.setContentType(contentType);
                openDocumentPages(document, open);
            }
        }
    }

    /**
     * Passed to OpwPresenter as its change hook; the isDoc flag is not used and the whole UI is
     * refreshed.
     */
    private void refreshAfterChange(boolean isDoc) {
        refreshBoardUi();
    }

    /**
     * A null step returns without calling open. Only lectureLiveContent and ppt steps load
     * content; any other type just reports success.
     */
    private void openOpwPage(OpenSource contentSource, FinishCallback open, CourseStep courseStep) {
        if (courseStep == null) {
            return;
        }
        boardMode = eBoardMode.Doc;
        docMode = eDocMode.opw;
        pushBoardMode(eBoardMode.Doc);

        switch (courseStep.getType()) {
            case lectureLiveContent:
            case ppt: {
                WhiteBoardDocument document = DocumentFactory.createByType(DocumentFactory.TYPE_LECTURE, contentSource.getId());
                if (document != null) {
                    document.setContentType(contentSource.getContentType());
                    if (document instanceof LectureDocument) {
                        ((LectureDocument) document).setStepContent(courseStep.getContent());
                    }
                    // Loaded with no callback, so open reports true right after the load starts,
                    // not after the boards exist.
                    loadLectureDoc(document, null);
                }
                break;
            }

            default:
                break;
        }

        open.onFinish(true);
    }

    /**
     * On failure the spinner is hidden but open is never called. On success the transcoded file's
     * boards are appended to docPages and the page info comes from the board's file info, or from
     * the document when that info is missing.
     */
    private void loadLectureDoc(WhiteBoardDocument document, FinishCallback open) {
        showLoading();
        document.setBoardListener(flag -> {
            hideLoading();
            if (flag) {
                currentDocument = document;

                handleTranscodeResult(document.getTranscodeResult(), new WhiteboardHelper.FileCallback() {
                    @Override
                    public void onBoardsAdded(List<String> boardIds, String fileId) {
                        // The controller's current file is preferred; the callback's file id is
                        // used when the controller reports none.
                        currentFileId = boardController.getCurrentFile();
                        if (currentFileId == null) {
                            //直播状态下，获取当前白板fileid 为null  回调fileid
                            currentFileId = fileId;
                            LSLogUtils.dTwb("TEduBoardSubview: 直播异常：获取当前白板fileid 为null  回调fileid %s", fileId);
                        }
                        docPages.addAll(boardIds);
                        whiteboardController.setPendingBoardIds(docPages);
                        boardMode = eBoardMode.Doc;
                        // In opw mode docMode stays opw and the mode is not pushed again, because
                        // openOpwPage has already pushed Doc.
                        if (docMode != eDocMode.opw) {
                            docMode = eDocMode.Doc;
                            pushBoardMode(boardMode);
                        }
                        setToolbarEnabled(false);
                        setDocToolbar(true, true);
                        refreshBoardUi();
                        docControl.setPageControlEnabled(isTeacher);
                        docControl.setPlayControlEnabled(isTeacher);
                        TEduBoardController.TEduBoardFileInfo fileInfo = boardController.getFileInfo(currentFileId);
                        if (fileInfo != null) {
                            docControl.setDocPageInfo(boardMode, fileInfo.pageCount, fileInfo.pageIndex, true, true, true);
                        } else {
                            docControl.setDocPageInfo(boardMode, currentDocument.getCurrentPage(), currentDocument.getPageSize(), true, true, true);
                        }
                        if (open != null) {
                            open.onFinish(true);
                        }
                    }

                    @Override
                    public void onFileAdded(String fileId) {

                    }
                });
            }
        });
    }


    /**
     * The spinner stays up until openDocument finishes both pages and audio; a failed board
     * listener reports false directly.
     */
    private void openDocumentPages(WhiteBoardDocument document, FinishCallback open) {
        showLoading();
        document.setBoardListener(flag -> {
            if (flag) {
                openDocument(document, opened -> {
                    hideLoading();
                    if (open != null) {
                        open.onFinish(opened);
                    }
                });
            } else {
                hideLoading();
                if (open != null) {
                    open.onFinish(false);
                }
            }
        });
    }

    /**
     * Creates a plain board, loads the document's exam page into it as a web page with the room's
     * cloud id appended, and records that board under the document's file path.
     */
    private void loadDefaultBoard(FinishCallback callback) {
        whiteboardController.addBoard(null, (boardId, fileId) -> {
            String rawUrl = ExamUrlUtils.getExamUrl(currentDocument.getFilePath(), true);
            String previewUrl = ExamUrlUtils.appendRoomParams(rawUrl, ExamUrlUtils.eOpenType.liveRoom, liveRoom.getRoomInfo().cloudRoomId);
            whiteboardController.loadWebPage(previewUrl, webFileId -> ignoreStaffEvent(webFileId));
            examBoardIds.put(currentDocument.getFilePath(), boardId);
            examBoardId = boardId;
            boardMode = eBoardMode.Doc;
            docMode = eDocMode.Exam;
            setToolbarEnabled(false);
            pushBoardMode(boardMode);
            addModeHistory(eBoardMode.Doc);
            refreshBoardUi();
            callback.onFinish(true);
        });
    }

    /**
     * Ignored while the board is not enabled; in that case onFinish is never called.
     */
    public void prepareBoard(FinishCallback onFinish) {
        if (!boardEnabled) {
            return;
        }
        runBoardTask(onFinish);
    }

    /**
     * Unlike prepareBoard, this does not check boardEnabled; the Staff board work always runs on
     * the UI thread.
     */
    public void runBoardTask(FinishCallback open) {
        runOnUiThread(() -> openStaffBoard(open));
    }


    /**
     * Does nothing before initBoard. Existing Staff pages are reused; otherwise the first Staff
     * board is created with the staff background image.
     */
    private void openStaffBoard(FinishCallback open) {
        if (boardController == null) {
            return;
        }
        if (staffPages.size() > 0) {
            showStaffBoard();
            if (open != null) {
                open.onFinish(true);
            }
        } else {
            String imageUrl = getStaffImageUrl();
            loadFile(imageUrl, boardId -> {
                staffPages.add(boardId);
                staffActive = true;
                boardMode = eBoardMode.Staff;
                pushBoardMode(eBoardMode.Staff);
                addModeHistory(eBoardMode.Staff);
                refreshBoardUi();
                if (open != null) {
                    open.onFinish(true);
                }
            });
        }
    }

    /**
     * True when Staff pages exist and a document or White mode is currently active.
     */
    public boolean hasStaffPages() {
        return staffPages.size() > 0 && (isDocReady() || isWhiteActive());
    }


    /**
     * Assumes staffPages is not empty, since the board at staffPageIndex is read directly.
     */
    public void showStaffBoard() {
        boardMode = eBoardMode.Staff;
        pushBoardMode(eBoardMode.Staff);
        addModeHistory(eBoardMode.Staff);
        boardController.gotoBoard(staffPages.get(staffPageIndex));
        staffActive = true;
        refreshBoardUi();
    }

    /**
     * Returns false when there is no document or no page URL; only the first URL is opened.
     * History is always recorded, but the mode is pushed only when Doc was not already the mode.
     */
    public boolean showVideo() {
        if (currentDocument != null) {
            List<String> pageUrls = currentDocument.getPageUrls();
            if (pageUrls != null && pageUrls.size() > 0) {
                addModeHistory(eBoardMode.Doc);
                if (boardMode != eBoardMode.Doc) { //避免重复切换模式
                    boardMode = eBoardMode.Doc;
                    pushBoardMode(boardMode);
                }
                docMode = eDocMode.Video;
                openVideoUrl(pageUrls.get(0));
                return true;
            }
        }
        return false;
    }

    /**
     * An empty URL is ignored. A known URL reuses its board; a new one gets a video file whose id
     * is stored in the map only when the switch callback runs, so until then the URL is still
     * missing from videoBoardIds.
     */
    private void openVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LSLogUtils.dTwb("TEduBoardSubview: 切换视频模式 -> url:%s mVideoBoardIs:%s", url, videoBoardIds.get(url));
        if (videoBoardIds.get(url) == null) {
            videoBoardId = whiteboardController.addVideoFile(url);
        } else {
            videoBoardId = videoBoardIds.get(url);
        }

        whiteboardController.switchFile(videoBoardId, (boardId, fileId) -> {
            String put = videoBoardIds.put(url, videoBoardId);
        });
        refreshBoardUi();
        if (operationListener != null) {
            operationListener.onVideoShown();
        }
    }

    /**
     * Cancels and forgets a running doc task; openDocument and onResume both call this.
     */
    public void releaseDocTask() {
        if (docTask != null) {
            docTask.cancel();
            docTask = null;
        }
    }

    /**
     * With a known exam board the H5 element is attached again. Otherwise a board is created
     * asynchronously, so examBoardId is still null when this returns and refreshBoardUi runs
     * before the board exists. With no board and an empty file path it returns false after the
     * mode may already have been switched.
     */
    public boolean showExam() {
        if (currentDocument != null) {
            if (boardMode != eBoardMode.Doc) { //避免重复切换模式
                boardMode = eBoardMode.Doc;
                pushBoardMode(boardMode);
                addModeHistory(eBoardMode.Doc);
            }
            LSLogUtils.dTwb("TEduBoardSubview: 切换习题模式 -> url:%s examBoardId:%s", currentDocument.getFilePath(), examBoardIds.get(currentDocument.getFilePath()));
            if ((examBoardId = examBoardIds.get(currentDocument.getFilePath())) == null) {
                if (!TextUtils.isEmpty(currentDocument.getFilePath())) {
                    docMode = eDocMode.Exam;
                    whiteboardController.addBoard(null, (boardId, fileId) -> {
                        String rawUrl = ExamUrlUtils.getExamUrl(currentDocument.getFilePath(), true);
                        String previewUrl = ExamUrlUtils.appendRoomParams(rawUrl, ExamUrlUtils.eOpenType.liveRoom, liveRoom.getRoomInfo().cloudRoomId);
                        whiteboardController.loadWebPage(previewUrl, webFileId -> ignoreFileEvent(webFileId));
                        examBoardIds.put(currentDocument.getFilePath(), boardId);
                        this.examBoardId = boardId;
                    });
                    refreshBoardUi();
                    if (operationListener != null) {
                        operationListener.onExamShown();
                    }
                    return true;
                }
            } else {
                docMode = eDocMode.Exam;
                whiteboardController.addH5Element(examBoardId, fileId -> ignoreTransformEvent(null, fileId));
                if (operationListener != null) {
                    operationListener.onExamShown();
                }
                refreshBoardUi();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when no presenter exists; otherwise the result is whatever the presenter's
     * show reports.
     */
    public boolean showOpwBoard() {
        if (opwPresenter != null) {
            docActive = true;
            if (boardMode != eBoardMode.Doc) { //避免重复切换模式
                boardMode = eBoardMode.Doc;
                docMode = eDocMode.opw;
                pushBoardMode(boardMode);
                addModeHistory(eBoardMode.Doc);
            }
            return opwPresenter.show();
        }
        return false;
    }

    /**
     * Shared by the teacher stop path, which passes an empty id, and by document restore, which
     * passes currentFileId.
     */
    private void switchFile(String fileId) {
        boardController.switchFile(fileId);
        LSLogUtils.d("TEduBoardSubview: switchFile:" + fileId);
    }


    private void setupVideoControls() {
        // 设置用户是否打开视频控制栏,老师 true , 学员 false ,不允许学员控制视频
        boardController.showVideoControl(isTeacher);
        // 设置是否在视频第一次播放时开启同步视频状态，老师 true，学生 false
        boardController.setSyncVideoStatusEnable(isTeacher);
        LSLogUtils.d("TEduBoardSubview: 设置用户是否打开视频控制栏：%s", isTeacher);
    }

    /**
     * Returns false when the current page index has no board, which includes an empty docPages;
     * otherwise it shows that board in the Doc sub-mode.
     */
    public boolean showDocPage() {
        if (currentDocument == null) {
            return false;
        }
        if (currentDocument.getPageSize() >= docPages.size() || docPages.size() <= 0) {
            return false;
        }
        docMode = eDocMode.Doc;
        String fileId = docPages.get(currentDocument.getPageSize());
        boardController.gotoBoard(fileId);
        refreshBoardUi();
        if (operationListener != null) {
            operationListener.onDocShown();
        }
        return true;
    }

    /**
     * Status 1 is handled as an error, with a toast and the spinner hidden; status 3 hides the
     * toolbar and, for the teacher at time 0, restarts playback and starts status sync; status 6
     * only refreshes the system UI; other values are ignored.
     */
    private void onVideoStatusChanged(String url, int status, float currentTime, float duration) {
        switch (status) {
            case 1:
                LSLogUtils.dLive("白板播放视频出错");
                Toast.makeText(getActivity(), g.c(R.string.message_error_generic),
                        Toast.LENGTH_SHORT).show();
                hideLoading();
                break;
            case 3:
                if (liveRoom.isLiveMode()) { //直播时提示
                    ToastUtils.showToastLong(activity,
                            solid.ren.skinlibrary.b.a_2.c(R.string.message_live_playing_video_tip));
                }
                if (boardController != null) {
                    //老师播放视频
                    if (isTeacher) {
                        LSLogUtils.d("TEduBoardSubview: 老师播放视频和同步");
                    }
                }
                getActivity().refreshSystemUi();
                videoPlaying = true;
                setToolbarVisible(false);
                if (boardController != null) {
                    //老师播放视频
                    if (isTeacher && currentTime == 0) { //仅在开始时刻重新播放并同步
                        boardController.pauseVideo();
                        boardController.playVideo();
                        //开始同步老师的播放状态给学生
                        boardController.startSyncVideoStatus(20);
                        LSLogUtils.d("TEduBoardSubview: 暂停并播放视频");
                    }
                }
                break;
            case 6:
                getActivity().refreshSystemUi();
                break;
            default:
                break;
        }
    }

    /**
     * An empty or default file id means a plain board; a file whose download URL ends with .mp4
     * counts as video. Only students change toolbar visibility here, while the course type is
     * reported for everyone.
     */
    private void onBoardChanged(String boardId, String fileId) {
        if (StringUtils2.isEmpty(fileId) || fileId.equals(DEFAULT_FILE_ID)) {//文件id为空
            if (!isTeacher) {
                videoPlaying = false;
                // A student's toolbar returns only when drawing is allowed both for this user and
                // by the room.
                setToolbarVisible(allowDraw && liveRoom.isStudentDrawEnabled());
            }
            //切换到ppt课程
            if (statusListener != null) {
                statusListener.onCourseTypeChanged(eCourseOpenType.whiteBoard);
            }
        } else {//文件id不为空
            //是视频
            TEduBoardController.TEduBoardFileInfo fileInfo = boardController.getFileInfo(fileId);
            if (fileInfo != null && fileInfo.downloadUrl.endsWith(".mp4")) {
                if (!isTeacher) {
                    videoPlaying = true;
                    setToolbarVisible(false);
                }
                if (statusListener != null) {
                    //切换到视频课程
                    statusListener.onCourseTypeChanged(eCourseOpenType.video);
                }
                LSLogUtils.d("TEduBoardSubview: updateTEBGotoBoardChanged -> boardId: %s, fileId: %s ", boardId, fileId);
                return;
            }
            //是PPT
            if (!isTeacher) {
                videoPlaying = false;
                setToolbarVisible(allowDraw && liveRoom.isStudentDrawEnabled());
            }

            //切换到课程
            if (statusListener != null) {
                statusListener.onCourseTypeChanged(eCourseOpenType.whiteBoard);
            }
        }
        LSLogUtils.d("TEduBoardSubview: updateTEBGotoBoardChanged -> boardId: %s, fileId: %s", boardId, fileId);
    }


    /**
     * The dialog value is 1-based, so entering 3 jumps to index 2; opw documents page through the
     * presenter and Staff mode has no jump.
     */
    private void onPageNumberSelected(Integer currentPage) {
        if (boardMode == eBoardMode.Doc) {
            if (docMode != eDocMode.opw) {
                //跳页
                gotoDocPage(currentPage - 1);
            } else {
                //跳页
                gotoOpwPage(currentPage - 1);
            }
        } else if (boardMode == eBoardMode.White) {
            gotoWhitePage(currentPage - 1);
        }
    }


    /**
     * Only the active flag is cleared; Staff board ids and the page index stay for the next
     * showStaffBoard.
     */
    public void hideStaffBoard() {
        switchBoardMode(eBoardMode.Staff);
        staffActive = false;
    }


    /**
     * Ignored before initBoard. A student given canOperate gets boardEnabled, drawing rights and
     * the toolbar, unless a video is playing, in which case the toolbar stays hidden.
     */
    public void setCanOperate(boolean canOperate) {
        if (boardController == null) {
            return;
        }
        allowDraw = canOperate;
        boardEnabled = isTeacher || allowDraw;
        refreshDrawPermission();
        setToolbarVisible(allowDraw && !videoPlaying);
    }

    /**
     * Switches to tool type 1 first when another type is active, then records and applies the
     * color; disabled boards ignore the call.
     */
    public void setBrushColor(int colorValue) {
        if (!boardEnabled) {
            return;
        }
        if (boardController.getToolType() != 1) {
            setToolType(1);
        }
        brushColor = colorValue;
        TEduBoardController.TEduBoardColor boardColor = new TEduBoardController.TEduBoardColor(colorValue);
        boardController.setBrushColor(boardColor);
    }


    /**
     * The tool type is switched to 1 only when resetTool is set; the thickness is recorded and
     * applied either way.
     */
    public void setBrushThin(int thinValue, boolean resetTool) {
        if (!boardEnabled) {
            return;
        }
        if (resetTool && boardController.getToolType() != 1) {
            setToolType(1);
        }
        brushThin = thinValue;
        boardController.setBrushThin(thinValue);
    }


    /**
     * Switches to tool type 11, which also shows the text input through setToolType, only when
     * resetTool is set and another type is active.
     */
    public void setTextColor(int colorValue, boolean resetTool) {
        if (!boardEnabled) {
            return;
        }
        if (boardController.getToolType() != 11 && resetTool) {
            setToolType(11);
        }
        TEduBoardController.TEduBoardColor boardColor = new TEduBoardController.TEduBoardColor(colorValue);
        boardController.setTextColor(boardColor);
    }


    /**
     * Same tool rule as setTextColor; the applied size is kept in currentTextSize.
     */
    public void setTextSize(int sizeValue, boolean resetTool) {
        if (!boardEnabled) {
            return;
        }
        if (boardController.getToolType() != 11 && resetTool) {
            setToolType(11);
        }
        currentTextSize = sizeValue;
        boardController.setTextSize(sizeValue);
    }

    /**
     * These one-line selectors all go through setToolType, so the remembered toolType and the text
     * input stay in step with the board.
     */
    public void selectPenTool() {
        if (!boardEnabled) {
            return;
        }
        setToolType(2);
    }

    public void undo() {
        if (!boardEnabled) {
            return;
        }
        boardController.undo();
    }

    public void selectShapeTool() {
        if (!boardEnabled) {
            return;
        }
        setToolType(12);
    }

    public void selectCursorTool() {
        if (!boardEnabled) {
            return;
        }
        setToolType(0);
    }


    /**
     * Resets the activity's system UI before asking the board to refresh.
     */
    public void refreshBoard() {
        getActivity().resetSystemUi();
        boardController.refresh();
    }

    /**
     * The requested type is always remembered, but the controller is called only when it differs.
     * The text input is shown only for type 11 and hidden for every other type.
     */
    public void setToolType(int toolType) {
        this.toolType = toolType;
        int preToolType = boardController.getToolType();
        if (preToolType != toolType) {
            boardController.setToolType(toolType);
        }
        if (toolType == 11) {
            boardToolManager.showTextInput();
        } else {
            boardToolManager.hideTextInput();
        }
        LSLogUtils.d("TEduBoardSubview: 之前白板工具类型：%d,之后白板工具类型：%d", preToolType, boardController.getToolType());
    }


    /**
     * Starts an undo chain. UndoCallback keeps calling undo while the controller reports more to
     * undo, so this undoes everything undoable. It needs the history sync to be done and no chain
     * already running. The callback is registered on first use and again after onResume drops it.
     */
    public void undoIfNeeded() {
        if (!isBoardEnabled()) {
            return;
        }
        if (!undoPending && boardHost.getTicManager().isHistorySynced()) {
            if (undoCallback == null) {
                registerBoardCallback(undoCallback = new UndoCallback());
            }
            undoPending = true;
            boardController.undo();
        }
    }

    private void registerBoardCallback(BoardCallback callback) {
        if (boardHost != null && boardHost.getTicManager() != null) {
            boardHost.getTicManager().addBoardCallback(callback);
        }
    }

    /**
     * A null callback is ignored, which lets onResume pass undoCallback before any undo chain has
     * created it.
     */
    public void unregisterBoardCallback(TEduBoardController.TEduBoardCallback callback) {
        if (boardHost != null && boardHost.getTicManager() != null && callback != null) {
            boardHost.getTicManager().removeBoardCallback(callback);
        }
    }

    /**
     * Clearing undoPending first stops a running undo chain, because UndoCallback only continues
     * while the flag is set.
     */
    public void clearBoard() {
        undoPending = false;
        boardController.clear(false);
    }


    /**
     * Must be called before refreshBoardUi runs; it also wires the control's page indicator to the
     * page-number dialog.
     */
    public void setDocControl(WhiteBoardAudioControl control) {
        this.docControl = control;
        setPageSelectListener(this::onPageNumberSelected);
    }


    public void setToolbar(BoardToolbar toolbar) {
        this.toolbar = toolbar;
    }


    public void setToolbarView(View toolbarView) {
        this.toolbarView = toolbarView;
    }

    /**
     * In one-to-many live classes with the top or video layout only the toolbar object is shown or
     * hidden; other layouts toggle the separate toolbar view and keep the toolbar object hidden.
     * Other lecture types toggle the view and hide the toolbar object only when hiding.
     */
    public void setToolbarVisible(boolean visible) {
        if (lectureType == eLectureType.one_to_many_live) {
            if (liveRoom.getClassLayoutType() == eClassLayoutType.top ||
                    liveRoom.getClassLayoutType() == eClassLayoutType.video) {
                if (toolbar != null) {
                    toolbar.setVisible(visible);
                }
            } else {
                if (toolbarView != null) {
                    toolbarView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
                if (toolbar != null) {
                    toolbar.setVisible(false);
                }
            }
        } else {
            if (toolbarView != null) {
                toolbarView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
            if (!visible && toolbar != null) {
                toolbar.setVisible(false);
            }
        }
    }

    /**
     * Dispatches by the mode on screen; with no mode shown nothing happens.
     */
    public void goPrevPage() {
        if (boardMode != null && boardMode != eBoardMode.unknow) {
            switch (boardMode) {
                case Doc: {
                    goPrevDocPage();
                    break;
                }
                case Staff: {
                    goPrevStaffPage();
                    break;
                }
                case White: {
                    goPrevWhitePage();
                    break;

                }
                default:
                    break;
            }
        }
    }

    /**
     * Index 0 is the floor; otherwise the index is decremented before the board is read.
     */
    private void goPrevWhitePage() {
        if (whitePageIndex <= 0) {
            LSLogUtils.d("TEduBoardSubview: 已是第一页");
            return;
        }
        boardController.gotoBoard(whiteBoardPages.get(--whitePageIndex));
        refreshPageUi();
    }

    private void goPrevStaffPage() {
        if (staffPageIndex <= 0) {
            LSLogUtils.d("TEduBoardSubview: 已是第一页");
            return;
        }
        boardController.gotoBoard(staffPages.get(--staffPageIndex));
        refreshPageUi();
    }

    /**
     * A transcoded file steps back through the helper. For image pages the position comes from the
     * board actually shown; only index 0 stops, so a board missing from docPages (index -1) still
     * steps back. Without a document, an opw presenter pages instead.
     */
    private void goPrevDocPage() {
        if (currentDocument != null) {
            if (currentDocument.getTranscodeResult() != null) { //单个文件
                unregisterCallback(new BoardCallback() {
                    @Override
                    public void onTEBGotoBoard(String boardId, String fileId) {
                        super.onTEBGotoBoard(boardId, fileId);
                        updateWpsPage(boardId, fileId);
                    }

                    @Override
                    public void onTEBGotoStep(int stepA, int stepB) {
                        super.onTEBGotoStep(stepA, stepB);
                    }
                });
            } else { //多个图片
                //当前正在显示的白板ID
                String currentBoardId = boardController.getCurrentBoard();
                int i = docPages.indexOf(currentBoardId);
                if (i == 0) {
                    LSLogUtils.d("TEduBoardSubview: 已经到第一页");
                    return;
                }
                // The index is clamped at 0 after the decrement.
                currentDocument.setCurrentPage(currentDocument.getPageSize() - 1);
                if (currentDocument.getPageSize() < 0) {
                    currentDocument.setCurrentPage(0);
                }

                pageJumpPending = true;

                // While audio plays, the jump goes through the audio control, whose report comes
                // back through onPageChanged; otherwise the page info and board are updated
                // directly.
                if (currentDocument != null && currentDocument.isReady() && docControl.isPlaying()) {
                    docControl.playPage(currentDocument.getPageSize());
                } else {
                    //跳转到前一页
                    refreshDocPage(true);
                    whiteboardController.addH5Element(docPages.get(currentDocument.getPageSize()), null);
                }
            }
        } else {
            if (opwPresenter != null) {
                opwPresenter.prevPage();
            }
        }
    }

    /**
     * Only for a real file id with known file info; the board's page index becomes the document's
     * current page, and anything else is just logged.
     */
    private void updateWpsPage(String boardId, String fileId) {
        if (currentDocument == null) {
            return;
        }
        if (fileId != null && !fileId.equals(DEFAULT_FILE_ID)) {
            TEduBoardController.TEduBoardFileInfo fileInfo = boardController.getFileInfo(fileId);
            if (fileInfo != null) {
                currentDocument.setCurrentPage(fileInfo.pageIndex);
                docControl.setDocPageInfo(boardMode, fileInfo.pageCount, fileInfo.pageIndex, true, true, isDocOpen());
            } else {
                LSLogUtils.d("TEduBoardSubview: updateWpsPageIndex异常：boardId：%s, fileId：%s", boardId, fileId);
            }
        } else {
            LSLogUtils.d("TEduBoardSubview: updateWpsPageIndex异常：boardId：%s, fileId：%s", boardId, fileId);
        }
    }

    /**
     * 白板 页码输入
     *
     * @param dataCallback
     */
    public void setPageSelectListener(FinishCallback2<Integer> dataCallback) {
        docControl.pageIndicator.setOnClickListener(v -> {
            ChatInputDialog dialog = new ChatInputDialog(activity, liveRoom.getClassSettings().classColorType);
            dialog.setConfirmText(g.c(R.string.button_q_ding));
            dialog.setMessage(g.c(R.string.message_tst_please_enter_a_positive_integer));
            dialog.setOnConfirmListener((strResult, content) -> {
                if (IntentExtras.isPositiveInteger(strResult)) {
                    dataCallback.onFinish(Integer.valueOf(strResult));
                }
            });
            dialog.show();
        });
    }

    /**
     * Accepts indices 0 to size - 1; with 3 White pages an index of 3 is rejected.
     */
    private void gotoWhitePage(int currentPage) {
        if (currentPage < 0) {
            LSLogUtils.d("TEduBoardSubview: 不能输入小于0的页数");
            return;
        } else if (currentPage > whiteBoardPages.size() - 1) {
            LSLogUtils.d("TEduBoardSubview: 已超过最大页数");
            return;
        }
        whitePageIndex = currentPage;
        refreshPageUi();
        boardController.gotoBoard(whiteBoardPages.get(whitePageIndex));
    }

    /**
     * The upper bound is the number of boards in docPages, not the document's page count. As in
     * goPrevDocPage, playing audio routes the jump through the audio control.
     */
    private void gotoDocPage(int currentPage) {
        if (currentPage < 0) {
            LSLogUtils.d("TEduBoardSubview: 不能输入小于0的页数");
            return;
        }
        if (currentPage > docPages.size() - 1) {
            LSLogUtils.d("TEduBoardSubview: 已超过最大页数");
            return;
        }
        pageJumpPending = true;
        currentDocument.setCurrentPage(currentPage);
        if (currentDocument != null && currentDocument.isReady() && docControl.isPlaying()) {
            docControl.playPage(currentDocument.getPageSize());
        } else {
            //跳转到指定页
            boardController.gotoBoard(docPages.get(currentPage));
            LSLogUtils.dTwb("TEduBoardSubview: 跳转到%s页", currentDocument.getPageSize() + 1);
            refreshDocPage(true);
        }
    }

    /**
     * Assumes an opw presenter exists; onPageNumberSelected calls this only in the opw sub-mode.
     */
    private void gotoOpwPage(int currentPage) {
        opwPresenter.gotoPage(currentPage);
    }

    public void goNextPage() {
        if (boardMode == null || boardMode == eBoardMode.unknow) {
            return;
        }
        switch (boardMode) {
            case Doc: {
                nextDocPage();
                break;
            }
            case Staff: {
                nextStaffPage();
                break;
            }
            case White: {
                nextWhitePage();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Past the last White page a new plain board is appended and becomes current; a null board id
     * is logged and the index stays where it was.
     */
    private void nextWhitePage() {
        if (whitePageIndex >= whiteBoardPages.size() - 1) {
            loadFile(null, boardId -> {
                if (boardId != null) {
                    whiteBoardPages.add(boardId);
                    whitePageIndex = whiteBoardPages.size() - 1;
                } else {
                    logAddBoardFailure(null);
                    return;
                }
                refreshPageUi();
            });
        } else {
            boardController.gotoBoard(whiteBoardPages.get(++whitePageIndex));
            refreshPageUi();
        }
    }

    /**
     * Same as nextWhitePage but new boards carry the staff background image.
     */
    private void nextStaffPage() {
        if (staffPageIndex >= staffPages.size() - 1) {
            String imageUrl = getStaffImageUrl();
            loadFile(imageUrl, boardId -> {
                if (boardId != null) {
                    staffPages.add(boardId);
                    staffPageIndex = staffPages.size() - 1;
                } else {
                    logAddBoardFailure(null);
                    return;
                }
                refreshPageUi();
            });
        } else {
            boardController.gotoBoard(staffPages.get(++staffPageIndex));
        }
        refreshPageUi();
    }

    /**
     * Wide-screen rooms get the 16:9 staff background, all others the default one.
     */
    private String getStaffImageUrl() {
        return liveRoom != null && liveRoom.isWideScreen() ? "https://static.example/appRes/whiteboard/img_whiteboard_staff_16_9.png"
                : "https://static.example/appRes/whiteboard/img_whiteboard_staff.png";
    }

    /**
     * Same wide-screen choice for the audio placeholder image used by the isReady branch of
     * loadDocumentPages.
     */
    private String getAudioImageUrl() {
        return liveRoom != null && liveRoom.isWideScreen() ? "https://static.example/appRes/whiteboard/ls_default_live_audio_16_9.png"
                : "https://static.example/appRes/whiteboard/ls_default_live_audio.png";
    }

    private void logAddBoardFailure(String url) {
        if (TextUtils.isEmpty(url)) {
            LSLogUtils.d("TEduBoardSubview: 新增白板失败");
        } else {
            LSLogUtils.d("TEduBoardSubview: 新增白板失败%s", url);
        }
    }

    /**
     * A transcoded file steps forward through the helper. For image pages the last index is the
     * page count minus one: with 10 pages, index 9 only refreshes the indicator. Without a
     * document, an opw presenter pages instead.
     */
    private void nextDocPage() {
        if (currentDocument != null) {
            //单个文件
            if (currentDocument.getTranscodeResult() != null) {
                registerCallback(new BoardCallback() {
                    @Override
                    public void onTEBGotoBoard(String boardId, String fileId) {
                        super.onTEBGotoBoard(boardId, fileId);
                        updateWpsPage(boardId, fileId);
                    }

                    @Override
                    public void onTEBGotoStep(int stepA, int stepB) {
                        super.onTEBGotoStep(stepA, stepB);
                    }
                });
                return;
            }
            if (currentDocument.getPageSize() >= currentDocument.getCurrentPage() - 1) {
                refreshPageUi();
                LSLogUtils.d("TEduBoardSubview: 已是最后一页");
                return;
            }

            if (docPages.size() == 0) {
                //无白板时只刷新页码
                refreshPageUi();
                return;
            }
            //当前正在显示的白板ID
            String currentBoardId = boardController.getCurrentBoard();
            // The board actually on screen is checked as well, so being on the last board stops
            // here even if the stored index lags behind.
            int i = docPages.indexOf(currentBoardId);
            if (i == docPages.size() - 1) {
                refreshPageUi();
                return;
            }

            pageJumpPending = true;
            currentDocument.setCurrentPage(currentDocument.getPageSize() + 1);
            if (currentDocument.isReady() && docControl.isPlaying()) {
                docControl.playPage(currentDocument.getPageSize());
            } else {
                whiteboardController.addH5Element(docPages.get(currentDocument.getPageSize()), null);
                LSLogUtils.dTwb("TEduBoardSubview: 下一页");
                refreshDocPage(true);
            }
        } else {
            if (opwPresenter != null) {
                opwPresenter.nextPage();
            }
        }

    }

    /**
     * Does nothing unless the document is active and the view ready. Out-of-range indices are
     * clamped and the method returns without updating the UI: with 10 pages, index 10 becomes 9.
     * With isNext the audio control is also moved to the page.
     */
    private void refreshDocPage(boolean isNext) {
        if (!isDocReady()) {
            return;
        }
        if (currentDocument.getPageSize() < 0) {
            currentDocument.setCurrentPage(0);
            return;
        }
        if (currentDocument.getPageSize() >= currentDocument.getCurrentPage()) {
            currentDocument.setCurrentPage(currentDocument.getCurrentPage() - 1);
            return;
        }

        docControl.setPageInfo(boardMode, currentDocument.getCurrentPage(), currentDocument.getPageSize(), isDocOpen(), false);
        LSLogUtils.dTwb("TEduBoardSubview: 显示%d页，Url:%s", currentDocument.getPageSize() + 1, currentDocument.getPageUrl(currentDocument.getPageSize()));
        if (isNext && docControl != null) {
            docControl.playPage(currentDocument.getPageSize());
        }
    }


    public void resetBoard() {
        resetBoardState();
    }

    /**
     * Only the teacher resets board content; drawing rights are applied again for everyone.
     */
    private void resetBoardState() {
        if (isTeacher && boardController != null) {
            boardController.reset();
        }
        refreshDrawPermission();
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * These three checks all need viewReady, so they report false between onResume and the next
     * initBoard.
     */
    public boolean isDocReady() {
        return viewReady && docActive;
    }


    public boolean isStaffActive() {
        return viewReady && staffActive;
    }

    public boolean isWhiteActive() {
        return viewReady && whiteActive;
    }

    /**
     * True for an image document with at least one page or a document that reports isReady.
     */
    public boolean hasPageOrVideo() {
        if (currentDocument == null) {
            return false;
        }
        return currentDocument.getCurrentPage() > 0 || currentDocument.isReady();
    }

    public boolean isSingleFile() {
        return currentDocument != null && currentDocument.isLoaded();
    }

    /**
     * True when the document has at least one page URL, which is the video source showVideo opens.
     */
    public boolean hasDocVideo() {
        WhiteBoardDocument document = currentDocument;
        if (document == null) {
            return false;
        }
        return document.getPageUrls().size() > 0;
    }

    /**
     * The swipe position is converted to a page index by the control. A loaded document just takes
     * that index; in opw mode the presenter offset is added, so page 2 with offset 3 selects index
     * 5, and nothing happens if that is already current.
     */
    public void onPageSwiped(int position) {
        int page = docControl.toPageIndex(position);
        if (currentDocument != null) {
            pageJumpPending = false;
            currentDocument.setCurrentPage(page);
        } else if (boardMode == eBoardMode.Doc && docMode == eDocMode.opw) {
            if (opwPresenter != null) {
                int pageIndex = opwPresenter.getPageOffset();
                int current = page + pageIndex;
                if (opwPresenter.getCurrentIndex() == (current)) {
                    return;
                }
                opwPresenter.setCurrentIndex(current);
            }
        }
    }

    /**
     * True only for a transcoded file shown in Doc mode; image documents and other modes report
     * false.
     */
    private boolean isDocOpen() {
        return boardMode == eBoardMode.Doc && (currentDocument != null && currentDocument.getTranscodeResult() != null);
    }

    public void setLectureType(eLectureType lectureType) {
        this.lectureType = lectureType;
    }

    /**
     * Prepends, so the first entry of boardModeHistory is always the newest.
     */
    private void addModeHistory(eBoardMode mode) {
        boardModeHistory.addFirst(mode);
    }

    /**
     * No-op handlers passed where a helper call requires a callback whose result is not used.
     */
    private static void ignoreTransformEvent(String boardId, String fileId) {
    }

    private static void ignoreBoardEvent(String boardId, String fileId) {
    }

    private static void ignoreFileEvent(String fileId) {
    }

    private static void ignoreStaffEvent(String fileId) {
    }

    /**
     * Sub-mode of Doc; unknow means no document content is on screen.
     */
    public enum eDocMode { unknow, Doc, Video, Exam, opw }

    public enum eBoardMode { unknow, White, Doc, Staff }

    /**
     * onHide fires when a document is torn down; onCourseTypeChanged reports whether the board now
     * shows a plain board or a video.
     */
    public interface StatusListener {
        void onHide();

        void onCourseTypeChanged(eCourseOpenType courseType);
    }

    /**
     * Drives the undo chain started by undoIfNeeded; each status report either calls undo again or
     * ends the chain by clearing undoPending.
     */
    private class UndoCallback extends BoardCallback {

        @Override
        public void onTEBUndoStatusChanged(boolean hasMore) {
            if (hasMore && undoPending) {
                TEduBoardSubview.this.undo();
            } else {
                undoPending = false;
            }
        }
    }
}
