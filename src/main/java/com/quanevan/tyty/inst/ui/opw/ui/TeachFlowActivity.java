/*
 * Hosts a classroom teaching flow: it looks up lecture data, builds one step per lecture on a
 * background executor, and shows those steps in a main procedure view with a bottom menu for
 * paging and a tool strip for pens, playback and extra content. When the lecture has slides, a
 * board file is loaded first, and its page changes then drive the page indicator and the paging
 * buttons. Teacher book, student book, word game, picked media and whiteboard open as subviews
 * tracked in a view stack, and back pops that stack. The bottom menu's paging state is kept in a
 * NavState so it can be put back when the main view returns, and tool events are sent to the board
 * helper, the main view and the current subview.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.drawable.DrawableHelper;
import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.quanevan.tyty.common.model.audioplayer.MultiAudioPlayer;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.tools.DeviceUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.helper2.LiveContext;
import com.quanevan.tyty.inst.ui.live.helper2.LiveHelper;
import com.quanevan.tyty.inst.ui.opw.beans.AgcLectureData;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.beans.LectureItem;
import com.quanevan.tyty.inst.ui.opw.beans.StepInfo;
import com.quanevan.tyty.inst.ui.opw.beans.StepItem;
import com.quanevan.tyty.inst.ui.opw.beans.ViewStack;
import com.quanevan.tyty.inst.ui.opw.board.PptController;
import com.quanevan.tyty.inst.ui.opw.board.WhiteBoardHelper;
import com.quanevan.tyty.inst.ui.opw.items.LectureDataManager;
import com.quanevan.tyty.inst.ui.opw.items.ToolsMenuHelper;
import com.quanevan.tyty.inst.ui.opw.ui.producttionshow.ProductionShowActivity;
import com.quanevan.tyty.inst.ui.opw.ui.step.AgcPicAudio;
import com.quanevan.tyty.inst.ui.opw.ui.step.BaseStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.PaintStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.PicAudioStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.Refreshable;
import com.quanevan.tyty.inst.ui.opw.ui.step.Step;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepHost;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 教学流
 */
public class TeachFlowActivity extends BaseActivity implements
        FlowControlCallback, FlowProvider {

    // 页面数据信息
    public String courseId;//课程ID
    /**
     * Passed on to the production show screen together with lectureId; it is read from the
     * "sourceCourseId" extra, which start does not set.
     */
    public String sourceCourseId;
    /**
     * contentId and contentType come from the "extra_data" map; when both are present they take
     * priority over courseId for the lecture lookup.
     */
    private String contentId;
    private eContentType contentType;
    private boolean showStudent;
    /**
     * A non-empty lecture id is required for the production show entry and is the key the lecture
     * panel is opened with.
     */
    private String lectureId;

    /**
     * Sets only the course id and the student flag, so a launch through here uses the defaults for
     * every other extra: board tools on, menu type 0, no content id and no lecture id.
     */
    public static void start(BaseActivity activity, String courseId, boolean isShowStudent) {
        Intent data = new Intent(activity, TeachFlowActivity.class);
        data.putExtra("course_id", courseId);
        data.putExtra("is_show_student", isShowStudent);
        activity.startActivity(data);
    }

    /**
     * Order matters here: the views, the main procedure view, the view stack and the paging state
     * are all set up before the lecture is looked up, so an early finish on missing data leaves
     * nothing half-built. Slides, if any, are loaded before the step pages are built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LSLogUtils.smartClassroom("join 智慧课堂");
        courseId = getIntent().getStringExtra("course_id");
        sourceCourseId = getIntent().getStringExtra("sourceCourseId");
        // The extra is cast unchecked to a map of String to Object; its two entries are cast in
        // turn to String and eContentType.
        HashMap<String, Object> extraData = (HashMap<String, Object>) getIntent().getSerializableExtra("extra_data");
        if (extraData != null) {
            contentId = (String) extraData.get("content_id");
            contentType = (eContentType) extraData.get("content_type");
        }
        showStudent = getIntent().getBooleanExtra("is_show_student", false);
        lectureId = getIntent().getStringExtra("lecture_id");
        setContentView(R.layout.course_activity_teach_flow);
        // When this is false, the tool strip is never created, so toolsMenuHelper stays null;
        // every later use of it is guarded for that case.
        boolean hasTool = getIntent().getBooleanExtra("hasWhiteBoardTool", true);
        // Menu type 1 picks the compact bottom menu, and any other value picks the full one.
        menuType = getIntent().getIntExtra("MenuType", 0);
        initBottomMenu();
        subviewContainer = (FrameLayout) findView(R.id.subview_container);
        headerView = findView(R.id.teach_flow_header);
        backView = findView(R.id.teach_flow_back);
        backView.setOnClickListener(this::onBackClicked);
        // A rounded background for the title, built from the grey title color with the given size
        // and corner values.
        Drawable main_subview_title_bg = DrawableHelper.createRound(R.color.ls_color_course_title_bg_gary, 338, 43, 21);
        TextView title = (TextView) findView(R.id.teach_flow_title);
        title.setBackground(main_subview_title_bg);

        // Handed out to steps through getAudioCallback. Inside this anonymous class, the call in
        // onComplete resolves to the player's own empty onStop, not to the activity's onStop.
        audioCallback = new MultiAudioPlayer() {
            @Override
            public void onComplete() {
                onStop();
            }

            @Override
            public void onPlay() {
            }

            @Override
            public void onStop() {
            }
        };

        teachContainer = (FrameLayout) findView(R.id.teach_flow_container);
        // 初始化帮助类
        flowHelper = new WhiteBoardHelper(getActivity(), hasTool);
        // 初始化数据源
        AgcLectureData loadedData = null;
        // The main view has no bottom menu passed in (null), unlike the subviews, which all
        // receive bottomMenu. It is attached to teachContainer, not subviewContainer, and is kept
        // out of allViews.
        mainView = new ProcedureSubview(getActivity(), null, this);
        mainView.attachTo(teachContainer);
        // The main view is the bottom of the view stack. goBack finishes the activity only once a
        // pop leaves nothing to peek.
        viewStack.push(mainView);
        bottomMenu.setOnMenuClickListener(this::onMenuClicked);
        bindNavButtons();
        initPageState();

        // Content id with type is tried first, then course id. If both are empty, or the manager
        // has no lecture for them, loadedData stays null and the activity finishes.
        if (!TextUtils.isEmpty(contentId) && contentType != null) {
            loadedData = LectureDataManager.getInstance().getLecture(contentId, contentType);
        } else if (!TextUtils.isEmpty(courseId)) {
            loadedData = LectureDataManager.getInstance().getLecture(courseId);
        }
        if (loadedData == null) {
            LSLogUtils.smartClassroom("LectureDataManager获取的数据为空");
            finish();
            return;
        }
        lectureData = loadedData;
        // 刷新标题
        title.setText(lectureData.getTitle());
        // The loading indicator stays up until onPagesLoaded runs, or until slide loading fails in
        // onPptInitResult.
        showLoading();
        if (lectureData.hasPpt()) {
            initPpt(this::onPptInitResult);
        } else {
            loadDataAsync();
        }
        // 初始化ToolMenu
        if (hasTool) {
            initToolsMenu();
        }
    }

    /**
     * A non-null currentView means a subview is showing, so back returns through the view stack;
     * on the main view, back asks for confirmation before leaving.
     */
    private void onBackClicked(View view) {
        if (currentView != null) {
            goBack();
        } else {
            showExitDialog();
        }
    }

    /**
     * lessonMenu is assigned only in onPagesLoaded, so this handler relies on the pages having
     * loaded first.
     */
    private void onMenuClicked(View view) {
        lessonMenu.show(getActivity(), teachContainer);
    }

    /**
     * The step pages are built only after the board file has loaded. A failure ends the activity
     * instead of showing a flow without its slides.
     */
    private void onPptInitResult(boolean success) {
        if (success) {
            // init ppt success,load data
            loadDataAsync();
        } else {
            LSLogUtils.smartClassroom("PPTPage初始化白板失败");
            hideLoading();
            finish();
        }
    }

    private void initBottomMenu() {
        if (menuType != 1) {
            bottomMenu = new FullBottomMenu(this, (ViewGroup) findView(R.id.lesson_flow_bottom_menu_layout));
        } else {
            bottomMenu = new CompactBottomMenu(this, (ViewGroup) findView(R.id.lesson_flow_bottom_menu_layout));
        }
    }

    /**
     * Step creation runs off the UI thread on the app's shared executor; buildFlowPages posts the
     * result back with runOnUiThread.
     */
    private void loadDataAsync() {
        AppInitializer.appRuntime.executor.execute(this::buildFlowPages);
    }

    /**
     * Builds one step per lecture item, keyed by the item's id; items for which createStep returns
     * null are left out of the map. This runs on the executor thread, so it must not touch views
     * directly.
     */
    private void buildFlowPages() {

        Map<String, Step> flowSteps = new HashMap<>();
        for (int i = 0; i < lectureData.getLectures().size(); i++) {
            LectureItem item = (LectureItem) lectureData.getLectures().get(i);
            Step step = mainView.createStep(item, this);
            if (step != null) {
                flowSteps.put(item.getId(), step);
            }
        }
        runOnUiThread(() -> onPagesLoaded(flowSteps));

    }

    /**
     * Back on the UI thread, the steps are loaded into the main view and the lesson menu is built.
     * Page 1 of the first lesson group's page count is shown, so at least one lesson group must
     * exist. Prev starts disabled because the flow opens on its first page.
     */
    private void onPagesLoaded(Map<String, Step> flowSteps) {

        hideLoading();
        mainView.setCallback(this);
        mainView.loadStepsAndRefresh(lectureData.getSteps(), flowSteps, true);
        mainView.setProcedureData(lectureData);
        lessonMenu = new LessonFlowMenu(getActivity(), lectureData.getLessonGroups());
        lessonMenu.setOnItemSelectedListener(this::onLessonFlowSelected);
        updatePageIndicator(1, ((AgcLectureData.LessonGroup) lectureData.getLessonGroups().get(0)).getPageCount());
        bottomMenu.getPrevButton().setClickable(false);
    }

    /**
     * lesson menu
     */
    private LessonFlowMenu lessonMenu;

    /**
     * Selecting a lesson moves the main view to it and keeps the menu's highlighted row in sync.
     */
    private void onLessonFlowSelected(LessonFlowMenu.LessonFlowViewHolder holder, int position, AgcLectureData.LessonGroup lessonStep) {
        mainView.selectLesson(position);
        lessonMenu.setSelection(position);
    }

    private void onPrevClicked(View view) {
        goPrevPage();
    }

    /**
     * bind navigation buttons
     */
    private void bindNavButtons() {
        bottomMenu.getPrevButton().setOnClickListener(this::onPrevClicked);
        bottomMenu.getNextButton().setOnClickListener(this::onNextClicked);
    }

    private void onNextClicked(View view) {
        goNextPage();
    }

    /**
     * intial the page state object
     */
    private void initPageState() {
        if (pageState == null) {
            pageState = new NavState();
            pageState.nextVisible = true;
            pageState.locked = false;
            pageState.prevVisible = true;
        }

    }

    /**
     * Stores the numbers in pageState as well as showing them, so restoreMainView can show the
     * same "current/total" text again after a subview has used the shared bottom menu.
     */
    private void updatePageIndicator(int currentPage, int totalPage) {
        pageState.currentPage = currentPage;
        pageState.totalPages = totalPage;
        bottomMenu.getPageText().setText(String.format("%d/%d", pageState.currentPage, pageState.totalPages));
    }

    /**
     * goto next page
     */
    private void goNextPage() {
        if (mainView != null) {
            if ((mainView.getOpenType()) == eCourseOpenType.ppt && pptController != null) {
                if (pptController.getCurrentPage() != pptController.getPageCount() - 1) {
                    pptController.nextPage();
                    return;
                }
            }
            int currIndex = mainView.getCurrentIndex();
            currIndex += 1;
            mainView.goToStep(currIndex);
        }
    }

    /**
     * goto previous page
     */
    private void goPrevPage() {
        if (mainView != null) {
            if ((mainView.getOpenType()) == eCourseOpenType.ppt && pptController != null) {
                if (pptController.getCurrentPage() != 0) {
                    pptController.prevPage();
                    return;
                }
            }
            int currIndex = mainView.getCurrentIndex();
            currIndex -= 1;
            mainView.goToStep(Math.max(currIndex, 0));
        }
    }

    /**
     * 初始化ToolMenu
     */
    private void initToolsMenu() {
        LinearLayout container = (LinearLayout) findView(R.id.tool_container);
        toolsMenuHelper = new ToolsMenuHelper(this, container);
        bindToolsListener();
        toolsMenuHelper.setShowStudent(showStudent);
        toolsMenuHelper.setProductionShowEnabled(canShowProductionShow());
        container.post(this::showToolsMenu);
    }

    private void showToolsMenu() {
        toolsMenuHelper.show();
    }

    //是否可以进入生产秀
    private boolean canShowProductionShow() {
        // All three must hold: a lecture id, a subject configuration that offers production show,
        // and a device accepted by DeviceUtils.
        return !TextUtils.isEmpty(lectureId)
                && AppInitializer.subjectModelConfig.hasProductionShow()
                && DeviceUtils.checkDevice(this);
    }

    private void bindToolsListener() {
        toolsMenuHelper.setToolsListener(new ToolsMenuHelper.ToolsListener() {

            // Created on the first media pick and reused for later ones.
            private MediaSelectDialog selectDialog;

            // Each pen-related tool change goes to the board helper and the main view, and also to
            // the current subview when one is showing, so switching views later keeps the same
            // tool.
            @Override
            public void onMouse() {
                flowHelper.useMouse();
                mainView.useMouse();
                if (currentView != null) {
                    currentView.useMouse();
                }
            }

            @Override
            public void onPaintTypeChanged(PenManager.ePaintType type) {
                flowHelper.setPaintType(type);
                mainView.setPaintType(type);
                if (currentView != null) {
                    currentView.setPaintType(type);
                }
            }

            @Override
            public void onPenSizeChanged(int size) {
                flowHelper.setPenSize(size);
                mainView.setPenSize(size);
                if (currentView != null) {
                    currentView.setPenSize(size);
                }
            }

            @Override
            public void onPenColorChanged(int color) {
                flowHelper.setPenColor(color);
                mainView.setPenColor(color);
                if (currentView != null) {
                    currentView.setPenColor(color);
                }
            }

            @Override
            public void onClear() {
                // Drawing mode is left before the boards are cleared, so its redraw happens on the
                // boards before they are wiped.
                exitDrawingMode();
                flowHelper.clear();
                mainView.clearBoard();
                if (currentView != null) {
                    currentView.clearBoard();
                }
            }

            @Override
            public void onEraser() {
                flowHelper.useEraser();
                mainView.useEraser();
                if (currentView != null) {
                    currentView.useEraser();
                }
            }

            @Override
            public void onToolbarToggled(boolean v) {

            }

            // Undo and redo act only on the view the user sees: the subview when one is showing,
            // otherwise the main view.
            @Override
            public void onUndo(boolean v) {
                if (currentView == null) {
                    mainView.undo();
                } else {
                    currentView.undo();
                }
            }

            @Override
            public void onRedo(boolean v) {
                if (currentView == null) {
                    mainView.redo();
                } else {
                    currentView.redo();
                }
            }

            // Entering or leaving drawing mode stops the play indicator and falls back to the
            // mouse tool. Only views that have an audio controller cancel their drawing and
            // redraw.
            @Override
            public void onDrawingMode(boolean v) {
                drawingMode = v;
                toolsMenuHelper.setPlaying(false);
                this.onMouse();
                if (mainView != null) {
                    if (mainView.getAudioController() != null) {
                        mainView.cancelDrawing();
                        mainView.redraw();
                    }
                }
                if (currentView != null) {
                    if (currentView.getAudioController() != null) {
                        currentView.cancelDrawing();
                        currentView.redraw();
                    }
                }
            }

            // Drawing mode is left first. The visible view's audio controller is toggled if it has
            // one; only when it has none is its video controller toggled.
            @Override
            public void onPlayPause(boolean v) {
                if (drawingMode) {
                    this.onDrawingMode(false);
                }
                if (currentView == null) {
                    if (mainView != null) {
                        if (mainView.getAudioController() != null) {
                            mainView.getAudioController().toggle();
                        } else if (mainView.getVideoController() != null) {
                            mainView.getVideoController().toggle();
                        }
                    }
                } else {
                    if (currentView.getAudioController() != null) {
                        currentView.getAudioController().toggle();
                    } else if (currentView.getVideoController() != null) {
                        currentView.getVideoController().toggle();
                    }
                }
            }

            @Override
            public void onProductionShow() {
                ProductionShowActivity.start(TeachFlowActivity.this, lectureId, sourceCourseId);
            }

            @Override
            public void onHelp() {

            }

            @Override
            public void onTeacherBook() {
                showTeacherBook();
            }

            @Override
            public void onStudentBook() {
                showStudentBook();
            }

            @Override
            public void onWordGame() {
                showWordGame();
            }

            @Override
            public void onWhiteboard(boolean v) {
                if (v) {
                    showWhiteboard();
                } else {
                    goBack();
                }
            }

            // Refreshes which extra entries the menu offers. The teacher book needs an entry with
            // steps at the main view's lesson index, and the bounds check guards the get. For
            // example, with two teacher books and lesson index 2, the entry is disabled. The word
            // game needs both its data and the enabled flag.
            @Override
            public void onMenuOpened(boolean v) {
                if (lectureData == null) {
                    return;
                }
                boolean student = lectureData.getStudentBook() != null && lectureData.getStudentBook().getSteps() != null;
                boolean word = (lectureData.getWordGame() != null) && lectureData.isWordEnabled();
                boolean teacher = mainView.getLessonIndex() < lectureData.getTeacherBooks().size()
                        && lectureData.getTeacherBooks().get(mainView.getLessonIndex()) != null
                        && ((LectureItem) lectureData.getTeacherBooks().get(mainView.getLessonIndex())).getSteps() != null;
                toolsMenuHelper.setStudentBookEnabled(student);
                toolsMenuHelper.setTeacherBookEnabled(teacher);
                toolsMenuHelper.setWordGameEnabled(word);
            }

            // A picked media result whose first step is a slide step needs the board file loaded
            // before it is shown; any other result is shown straight away with a picture-and-audio
            // step built from the media.
            @Override
            public void onSelectMedia() {
                if (selectDialog == null) {
                    selectDialog = new MediaSelectDialog(getActivity());
                }
                selectDialog.show(result->{
                    if(result!=null){
                        if (isPptList(result.steps)) {
                            showLoading();
                            initPpt(r-> {
                                hideLoading();
                                if (r) {
                                    ensurePictureView();
                                    assert pictureView != null;
                                    pictureView.loadSteps(result.steps, null);
                                    switchView(pictureView);
                                } else {
                                    // On a failed board load, the reference is cleared, so the
                                    // next pick builds a fresh picture view.
                                    pictureView = null;
                                    LSLogUtils.smartClassroom("白板初始化失败");
                                }
                            });
                        } else {
                            ensurePictureView();
                            assert pictureView != null;
                            Map<String, Step> flowSteps = new HashMap<>(2);
                            // Exam picks, and picks without media or pictures, get no picture
                            // step; loadSteps then receives an empty map.
                            if (result.selectType != SelectType.Exam && result.media != null && result.media.getPictures() != null) {
                                AudioInfo audioInfo = new AudioInfo();
                                audioInfo.setAudio(result.media.getAudio());
                                audioInfo.setTimes(result.media.getTimes());
                                Step picAudioStep;
                                // Items split into separate audio parts select the AgcPicAudio
                                // step. Otherwise a single PicAudioStep covers pictures 0 to the
                                // picture count with one audio track and its timing list.
                                if (result.media.getAgcAudioItems() != null && result.media.getAgcAudioItems().size() > 0) {
                                    picAudioStep = new AgcPicAudio(pictureView.getStepContext(), result.media.getAgcAudioItems(), TeachFlowActivity.this);
                                } else {
                                    picAudioStep = new PicAudioStep(pictureView.getStepContext(), 0, result.media.getPictures().size(), audioInfo, result.media.getPagePointReads(), TeachFlowActivity.this);
                                }
                                for (int i = 0; i < result.media.getPictures().size(); i++) {
                                    // Every put uses the null key, so the map ends with a single
                                    // entry holding picAudioStep whatever the picture count is.
                                    flowSteps.put(null, picAudioStep);
                                }
                            }
                            pictureView.loadSteps(result.steps, flowSteps);
                            switchView(pictureView);
                        }
                    }
                });
            }

            @Override
            public void onLive() {
                // The live helper is made on the first use and reused after that.
                if (liveHelper == null) {
                    liveHelper = new LiveHelper(new LiveContext(baseActivity));
                }
                liveHelper.open();
            }

            // The first call shows loading and builds the panel; the panel appears once
            // refreshPanel is called back. Later calls show the existing panel at once. The flag
            // argument is not read.
            @Override
            public void onLecturePanel(boolean v) {
                if (lessonPanel == null) {
                    showLoading();
                    lessonPanel = new LecturePanel(baseActivity, lectureId, this::refreshPanel);
                } else {
                    lessonPanel.showAt(teachContainer);
                }
            }

            private void refreshPanel(boolean hasFile) {
                hideLoading();
                lessonPanel.showAt(teachContainer);
            }

            // the tool strip's events, each handed to its handler above
            @Override
            public void onExpandChanged(boolean isExpanded) {
                onToolbarToggled(isExpanded);
            }

            @Override
            public void onMouseMode() {
                onMouse();
            }

            @Override
            public void onPaintMode() {
                // Entering paint mode reapplies the paint type the board helper already holds,
                // rather than choosing a new one.
                onPaintTypeChanged(flowHelper.getPaintType());
            }

            @Override
            public void onEraserMode() {
                onEraser();
            }

            @Override
            public void onClickReadChanged(boolean isClickReadMode) {
                onDrawingMode(isClickReadMode);
            }

            @Override
            public void onListenChanged(boolean isListen) {
                onPlayPause(isListen);
            }

            @Override
            public void onWhiteboardChanged(boolean isWhiteboard) {
                onWhiteboard(isWhiteboard);
            }

            @Override
            public void onStudentChanged(boolean isStudent) {
                // The flag is ignored, so each change opens the student book.
                onStudentBook();
            }

            @Override
            public void onCancelChanged(boolean isCanceled) {
                onUndo(isCanceled);
            }

            @Override
            public void onClearChanged(boolean isCleared) {
                onClear();
            }

            @Override
            public void onMoreChanged(boolean expanded) {
                onMenuOpened(expanded);
            }

            @Override
            public void onColorChanged(int color) {
                onPenColorChanged(color);
            }

            @Override
            public void onSizeChanged(int size) {
                onPenSizeChanged(size);
            }

            @Override
            public void onZoomClicked() {
            }

            @Override
            public void onTimerClicked() {
            }

            @Override
            public void onNoteClicked() {
                onLecturePanel(true);
            }

            @Override
            public void onBookClicked() {
                onTeacherBook();
            }

            @Override
            public void onWordClicked() {
                onWordGame();
            }

            @Override
            public void onTextbookClicked() {
                onSelectMedia();
            }

            @Override
            public void onProductionClicked() {
                onProductionShow();
            }
        });
    }

    /**
     * Lazily creates the subview for picked media and opened slides, attaches it to the subview
     * container and registers it in allViews, which switchView uses for visibility.
     */
    private void ensurePictureView() {
        if (pictureView == null) {
            pictureView = new ProcedureSubview(getActivity(), bottomMenu, this);
            pictureView.attachTo(subviewContainer);
            allViews.add(pictureView);
        }
    }

    /**
     * A file of the lecture picked in its panel: its slides are shown as picked slides are, once
     * the board file is loaded.
     */
    void openSlides(List<CourseStep> steps) {
        // Loading stays up until the board file reports back. On failure the loading is hidden and
        // no view switch happens.
        showLoading();
        initPpt(r -> {
            hideLoading();
            if (r) {
                ensurePictureView();
                pictureView.loadSteps(steps, null);
                switchView(pictureView);
            }
        });
    }

    /**
     * Does nothing outside drawing mode. Otherwise it clears the flag, resets the tool state and
     * redraws the main view and every registered subview.
     */
    private void exitDrawingMode() {
        if (!drawingMode) {
            return;
        }
        drawingMode = false;
        refreshTools();
        if (mainView != null) {
            mainView.redraw();
        }
        for (ProcedureSubview view : allViews) {
            if (view == null) {
                continue;
            }
            view.redraw();
        }
    }

    /**
     * Cancels any drawing in progress on the main view and the current subview, and unchecks the
     * drawing tool in the strip.
     */
    private void refreshTools() {
        if (mainView != null) {
            mainView.cancelDrawing();
        }
        if (currentView != null) {
            currentView.cancelDrawing();
        }
        if (toolsMenuHelper != null) {
            toolsMenuHelper.setDrawingChecked(false);
        }
    }

    /**
     * Playback in the main view and the current subview is paused whenever the activity stops
     * being visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mainView != null) {
            mainView.pause();
        }
        if (currentView != null) {
            currentView.pause();
        }
    }

    /**
     * Used both at start-up and for picked or opened slides; the callback gets true only after
     * pptController has been set.
     */
    private void initPpt(FinishCallback pptFinish) {
        flowHelper.loadPpt((result, task) -> onFileLoaded(pptFinish, result, task));
    }

    private void onFileLoaded(FinishCallback pptFinish, boolean success, PptController task) {

        if (success) {
            // The controller and its page listener are set before success is reported, so callers
            // that page right after the callback already have a controller.
            pptController = task;
            pptController.setOnPageChangedListener(this::onPageChanged);
            pptFinish.onFinish(true);
        } else {
            pptFinish.onFinish(false);
        }
    }

    /**
     * Called on each board page change. It turns the slide index within one file into a page
     * number across the current lesson's steps, and sets the paging buttons: prev is disabled only
     * on the first slide of step 0, and next only on the last slide of the last step.
     */
    private void onPageChanged(TEduBoardController.TEduBoardFileInfo fileInfo) {
        if (fileInfo != null) {
            int left;
            left = calcCurrentPage(mainView.getSteps(), fileInfo, mainView.getLessonIndex());
            int right = countPages(mainView.getSteps(), mainView.getLessonIndex());
            bottomMenu.getPageText().setText(String.format("%d/%d", left, right));
            bottomMenu.getPrevButton().setClickable(!(fileInfo.pageIndex == 0 && mainView.getCurrentIndex() == 0));
            bottomMenu.getNextButton().setClickable(!(fileInfo.pageIndex + 1 == fileInfo.pageCount && mainView.getCurrentIndex() == mainView.getSteps().size() - 1));
            pageState.currentPage = left;
            pageState.totalPages = right;
        }
    }

    /**
     * Counts every page that comes before the file now shown, within the current lesson. Each
     * earlier slide step adds its slide count and each other step adds one; counting stops at the
     * step whose file url matches the board's. For example, steps [picture, 4-slide file, current
     * file] with board index 2 give 3 + 1 + 4 = 8. If no url matches, every step is counted.
     */
    private int calcCurrentPage(List<StepItem> list, TEduBoardController.TEduBoardFileInfo fileInfo, int index) {
        list = filterByIndex(list, index);
        int current = fileInfo.pageIndex + 1;
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getPptFile() != null && TextUtils.equals(list.get(j).getPptFile().url, fileInfo.downloadUrl)) {
                break;
            } else {
                if (list.get(j).getOpenType() == eCourseOpenType.ppt) {
                    current += list.get(j).getPptFile().pages;
                } else {
                    current++;
                }
            }
        }
        return current;
    }

    /**
     * Total pages for the lesson, counted the same way: a slide step adds its slide count and any
     * other step adds one. For example, [picture, 4 slides, 6 slides] gives 11.
     */
    private int countPages(List<StepItem> list, int index) {
        list = filterByIndex(list, index);
        int result = 0;
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getOpenType() == eCourseOpenType.ppt) {
                result += list.get(j).getPptFile().pages;
            } else {
                result += 1;
            }
        }
        return result;
    }
    /**
     * Returns a copy holding the steps of the given lesson; steps with no step info are kept as
     * well. It walks from the end so that each removal does not shift entries that are still to be
     * checked. The caller's list is not changed.
     */
    public List<StepItem> filterByIndex(List<StepItem> list, int index){
        list = new ArrayList<>(list);
        for(int i=list.size()-1;i>=0;i--){
            if(list.get(i).getStepInfo()!=null&&list.get(i).getStepInfo().getLessonIndex()!=index){
                list.remove(i);
            }
        }
        return  list;
    }

    /**
     * Only the first step decides whether the list counts as slides. A null or empty list counts
     * as not slides.
     */
    private boolean isPptList(List<StepItem> list) {
        return !(list == null || list.size() <= 0) && list.get(0).getOpenType() == eCourseOpenType.ppt;
    }

    /**
     * 老师用书事件
     */
    private void showTeacherBook() {

        // The same bounds and null checks as the menu uses, so a lesson index past the end of the
        // teacher books is only logged.
        if (mainView.getLessonIndex() < lectureData.getTeacherBooks().size()
                && lectureData.getTeacherBooks().get(mainView.getLessonIndex()) != null
                && ((LectureItem) lectureData.getTeacherBooks().get(mainView.getLessonIndex())).getSteps() != null) {
            if (teacherBookView == null) {
                teacherBookView = new ProcedureSubview(getActivity(), bottomMenu, this);
                teacherBookView.attachTo(subviewContainer);
                allViews.add(teacherBookView);
            }
            LectureItem lecture = (LectureItem) lectureData.getTeacherBooks().get(mainView.getLessonIndex());
            // The comparison is by reference: the view reloads only when the lesson's step list
            // differs from the one it holds, so coming back to the same lesson keeps the view's
            // state.
            if (teacherBookView.getSteps() != lecture.getSteps()) {
                Map<String, Step> flowSteps = new HashMap<>();
                // The start index is reset to 0 before the step is built, so the book opens at its
                // first page.
                lecture.setStartIndex(0);
                Step step = teacherBookView.createStep(lecture, this);
                flowSteps.put(null, step);
                teacherBookView.loadSteps(lecture.getSteps(), flowSteps);
            }
            switchView(teacherBookView);
        } else {
            LSLogUtils.smartClassroom("没有老师用书");
        }
    }

    /**
     * 学生用书事件
     */
    private void showStudentBook() {
        if (lectureData.getStudentBook() != null) {
            if (studentBookView == null) {
                studentBookView = new ProcedureSubview(getActivity(), bottomMenu, this);
                studentBookView.attachTo(subviewContainer);
                allViews.add(studentBookView);
            }
            LectureItem lecture = lectureData.getStudentBook();
            // The same reference check as the teacher book: a reload happens only for a different
            // step list.
            if (lecture.getSteps() != studentBookView.getSteps()) {
                // need to reload
                Map<String, Step> flowSteps = new HashMap<>();
                lecture.setStartIndex(0);
                Step step = studentBookView.createStep(lecture, this);
                flowSteps.put(null, step);
                studentBookView.loadSteps(lectureData.getStudentBook().getSteps(), flowSteps);
            }
            switchView(studentBookView);
        } else {
            LSLogUtils.smartClassroom("没有找到学生用书");
        }
    }

    /**
     * 单词事件
     */
    private void showWordGame() {
        if (lectureData.getWordGame() != null) {
            if (wordGameView == null) {
                wordGameView = new ProcedureSubview(getActivity(), bottomMenu, this);
                wordGameView.attachTo(subviewContainer);
                allViews.add(wordGameView);
            }
            // Word game steps are loaded with no prebuilt steps (null map), and only when the list
            // has changed.
            if (wordGameView.getSteps() != lectureData.getWordGame().getSteps()) {
                wordGameView.loadSteps(lectureData.getWordGame().getSteps(), null);
            }
            switchView(wordGameView);
        } else {
            LSLogUtils.smartClassroom("没有单词闯关");
        }
    }

    /**
     * 白板事件
     */
    private void showWhiteboard() {
        if (lectureData.getWhiteboard() != null) {
            // The whiteboard is built and loaded once, on first open; later opens only switch to
            // it.
            if (whiteboardView == null) {
                whiteboardView = new ProcedureSubview(getActivity(), bottomMenu, this);
                whiteboardView.attachTo(subviewContainer);
                whiteboardView.loadSteps(lectureData.getWhiteboard().getSteps(), null);
                allViews.add(whiteboardView);
            }
            switchView(whiteboardView);
        } else {
            LSLogUtils.smartClassroom("没有白板数据");
        }
    }

    /**
     * Makes the given subview the active one. It syncs pen size and tool selection from the board
     * helper, updates the view stack, shows only this view among the subviews, sets undo and redo,
     * and pauses the main view.
     */
    private void switchView(ProcedureSubview view) {
        currentView = view;
        view.setPenSize(flowHelper.getPenSize());
        if (toolsMenuHelper != null) {

            // 切换工具按钮
            if (view.shouldHidePenTools()) {
                toolsMenuHelper.hidePenTools();
            }
            // 0: mouse, 1: pen, 2: eraser
            int mode = flowHelper.getMode();
            // Modes other than these three leave the tool selection unchanged.
            switch (mode) {
                case WhiteBoardHelper.MODE_MOUSE:
                    toolsMenuHelper.selectTool(ToolsMenuHelper.eWhiteBoardTools.Mouse);
                    break;

                case WhiteBoardHelper.MODE_PEN:
                    toolsMenuHelper.selectTool(ToolsMenuHelper.eWhiteBoardTools.Paint);
                    break;

                case WhiteBoardHelper.MODE_ERASER:
                    toolsMenuHelper.selectTool(ToolsMenuHelper.eWhiteBoardTools.Eraser);
                    break;
            }
        }
        // Book, word and picture views replace one another at the top of the stack instead of
        // stacking up, while the whiteboard is pushed on top of whatever is showing. For example,
        // [main, teacher] followed by opening the student book gives [main, student], but [main,
        // teacher] followed by the whiteboard gives [main, teacher, whiteboard], so back from the
        // whiteboard returns to the teacher book.
        if (view != whiteboardView) {
            if (viewStack.peek() != null && viewStack.peek() != mainView && viewStack.peek() != whiteboardView) {
                viewStack.pop();
            }
            {
                viewStack.push(view);
                if (toolsMenuHelper != null) {
                    toolsMenuHelper.setWhiteboardSelected(false);
                }
            }
        } else {
            viewStack.push(view);
        }

        for (PageItem item : allViews) {
            if (item == view) {
                item.setVisibility(View.VISIBLE);
            } else {
                item.setVisibility(View.GONE);
            }
        }
        if (toolsMenuHelper != null) {
            toolsMenuHelper.setUndoEnabled(view.canUndo());
            // Redo is offered only when the view can redo and its step is a photos-and-radio step.
            boolean canRecord = view.canRedo() && (view.getOpenType() == eCourseOpenType.photosAndRadio);
            toolsMenuHelper.setRedoEnabled(canRecord);
        }
        if (mainView != null) {
            mainView.pause();
        }
        if (headerExpanded) {
            collapseHeader();
        }
    }

    /**
     * Pops the shown view and reveals the one below it. A null currentView marks the main view as
     * active. Once the stack is empty, back leaves the activity.
     */
    private void goBack() {
        viewStack.pop();
        ProcedureSubview preView = viewStack.peek();
        if (preView != null) {
            if (preView == mainView) {
                currentView = null;
                ToolsMenuHelper helper = toolsMenuHelper;
                if (helper != null) {
                    helper.setWhiteboardSelected(false);
                }
            } else {
                currentView = preView;
                ToolsMenuHelper helper = toolsMenuHelper;
                if (helper != null) {
                    helper.setWhiteboardSelected(preView == whiteboardView);
                }
            }
            // Hidden subviews are paused as they are hidden; only the revealed one stays visible.
            for (ProcedureSubview view : allViews) {
                if (view == currentView) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                    view.pause();
                }
            }
            // The main view is brought back in line with the board helper's pen size, and with
            // mouse or eraser mode; pen mode is left as the view already holds it.
            mainView.setPenSize(flowHelper.getPenSize());
            int mode = flowHelper.getMode();
            switch (mode) {
                case WhiteBoardHelper.MODE_MOUSE:
                    mainView.useMouse();
                    break;

                case WhiteBoardHelper.MODE_ERASER:
                    mainView.useEraser();
                    break;
            }
            // A revealed subview is started if it needs start; restoreMainView runs only for the
            // main view.
            if (currentView != null) {
                if (currentView.needsStart()) {
                    currentView.start();
                }
            } else {
                restoreMainView();
            }
        } else {
            finish();
        }
    }

    /**
     * The subviews share the bottom menu, so the main view's indicator, button state and
     * visibility are put back from pageState, and the paging listeners are bound again.
     */
    private void restoreMainView() {
        if (toolsMenuHelper != null) {
            toolsMenuHelper.setUndoEnabled(mainView.canUndo());
            boolean canRecord = mainView.canRedo() && (mainView.getOpenType() == eCourseOpenType.photosAndRadio);
            toolsMenuHelper.setRedoEnabled(canRecord);
        }
        if (headerExpanded) {
            collapseHeader();
        }
        updatePageIndicator(pageState.currentPage, pageState.totalPages);
        bottomMenu.getNextButton().setClickable(pageState.nextEnabled);
        bottomMenu.getPrevButton().setClickable(pageState.prevEnabled);
        bottomMenu.setPrevVisible(pageState.prevVisible);
        bottomMenu.setNextVisible(pageState.nextVisible);

        solid.ren.skinlibrary.b.g.a(bottomMenu.getNextButton(), R.drawable.ls_course_step_right);
        // rebind events
        bindNavButtons();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The main view and each registered subview are released when the page is left. allViews does
     * not hold the main view, so the main view is released separately.
     */
    @Override
    protected void onLeave() {
        super.onLeave();
        if (mainView != null) {
            mainView.release();

        }
        for (PageItem item : allViews) {
            if (item != null) {
                item.release();
            }
        }
        LSLogUtils.smartClassroom("leave 智慧课堂");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppInitializer.isRestrictedDevice = false;
    }

    /**
     * Called as each step starts. Pen tools are hidden for video and radio steps, and the play
     * indicator is reset. On the main view, the page indicator and the lesson menu selection
     * follow the step. Paint steps select the pen, refreshable steps keep the current tool (or the
     * pen if none is selected), and other steps select the mouse.
     */
    @Override
    public void onStepBegin(StepItem step, BaseStep baseStep) {
        if (toolsMenuHelper != null) {
            // hide pen tools
            if (step.getOpenType() == eCourseOpenType.video || step.getOpenType() == eCourseOpenType.radio) {
                toolsMenuHelper.hidePenTools();
            }
            toolsMenuHelper.setPlaying(false);
        }
        if (currentView == null) {
            StepInfo stepInfo = step.getStepInfo();
            // update page seek
            updatePageIndicator(stepInfo.getIndex() + 1, stepInfo.getCount());
            mainView.applyPen(flowHelper.getPaintType(), flowHelper.getPenColor(), flowHelper.getPenSize());
            // update LessonFlowMenu selection
            if (lessonMenu != null && step.getStepInfo().getLessonIndex() != lessonMenu.getSelection()) {
                lessonMenu.setSelection(step.getStepInfo().getLessonIndex());
            }
        } else {
            mainView.applyPen(flowHelper.getPaintType(), flowHelper.getPenColor(), flowHelper.getPenSize());
        }
        if (toolsMenuHelper != null) {
            // adjust tools
            if (baseStep instanceof PaintStep) {
                toolsMenuHelper.selectTool(ToolsMenuHelper.eWhiteBoardTools.Paint);
            } else if (baseStep instanceof Refreshable) {
                ToolsMenuHelper.eWhiteBoardTools defaultTool = ToolsMenuHelper.eWhiteBoardTools.Paint;
                if (toolsMenuHelper.getSelectedTool() != null) {
                    defaultTool = toolsMenuHelper.getSelectedTool();
                }
                toolsMenuHelper.selectTool(defaultTool);
            } else {
                toolsMenuHelper.selectTool(ToolsMenuHelper.eWhiteBoardTools.Mouse);
            }
        }

        // adjust prev button
        setPrevEnabled(mainView.getCurrentIndex() > 0);
        // adjust next button
        if (lectureData.getSteps().get(mainView.getCurrentIndex()).getOpenType() == eCourseOpenType.ppt) {
            // Next stays enabled until the current index reaches the last step's index plus the
            // slide count minus one. For example, with 5 steps and a 10-slide current step, it is
            // disabled from index 4 + 9 = 13.
            setNextEnabled(!(mainView.getCurrentIndex() >= (lectureData.getSteps().size() - 1 + lectureData.getSteps().get(mainView.getCurrentIndex()).getPptFile().pages - 1)));
        } else {
            setNextEnabled(!(mainView.getCurrentIndex() >= (lectureData.getSteps().size() - 1)));
        }
    }

    /**
     * set state of nextPage button
     */
    private void setNextEnabled(boolean enabled) {
        pageState.nextEnabled = enabled;
        bottomMenu.getNextButton().setClickable(enabled);
    }

    /**
     * set state of prevPage button
     */
    private void setPrevEnabled(boolean enabled) {
        pageState.prevEnabled = enabled;
        bottomMenu.getPrevButton().setClickable(enabled);
    }

    @Override
    public void onUndoRedoChanged(boolean canRedo, boolean canUndo) {
        if (toolsMenuHelper != null) {
            toolsMenuHelper.setUndoEnabled(canUndo);
            toolsMenuHelper.setRedoEnabled(canRedo);
        }
    }

    @Override
    public void toggleHeader() {
        if (headerExpanded) {
            collapseHeader();
        } else {
            expandHeader();
        }
    }

    /**
     * The bottom menu and header animations run forward and the tool strip is hidden.
     * collapseHeader reverses the same animators and shows the strip again.
     */
    @Override
    public void expandHeader() {
        headerExpanded = true;
        prepareAnimators();
        bottomMenuAnimator.start();
        headerAnimator.start();
        if (toolsMenuHelper != null) {
            toolsMenuHelper.setToolsVisible(false);
        }
    }

    @Override
    public void collapseHeader() {
        headerExpanded = false;
        prepareAnimators();
        bottomMenuAnimator.reverse();
        headerAnimator.reverse();
        if (toolsMenuHelper != null) {
            toolsMenuHelper.setToolsVisible(true);
        }
    }

    /**
     * Tracks the header state for toggleHeader, and lets a view switch or a return to the main
     * view collapse it.
     */
    private boolean headerExpanded;
    private ObjectAnimator bottomMenuAnimator;
    private ObjectAnimator headerAnimator;

    /**
     * The animators are created on the first use. The header slides up by its own height as
     * measured then, and both run for 300 ms. On later calls, any running animation is cancelled
     * before it is restarted or reversed.
     */
    private void prepareAnimators() {

        if (!hasAnimators()) {
            bottomMenuAnimator = bottomMenu.createAnimator();
            headerAnimator = ObjectAnimator.ofFloat(headerView, "translationY", new float[]{0, -headerView.getHeight()});
            bottomMenuAnimator.setDuration(300);
            headerAnimator.setDuration(300);
        } else {
            bottomMenuAnimator.cancel();
            headerAnimator.cancel();
        }

    }

    private boolean hasAnimators() {
        return headerAnimator != null;
    }

    /**
     * The back key goes through the on-screen back control, so it gets the same subview-return or
     * exit-confirm behavior.
     */
    @Override
    public void onBackPressed() {
        backView.performClick();
    }

    @Override
    public boolean isDrawingMode() {
        return drawingMode;
    }

    /**
     * The tool strip is updated only when the status actually changes; the first report always
     * applies, since no status is stored yet.
     */
    @Override
    public void onPlayerStatusChanged(int filesCount, ePlayerStatus playerStatus) {
        if (this.playerStatus == null || this.playerStatus != playerStatus) {
            this.playerStatus = playerStatus;
            if (toolsMenuHelper != null) {
                toolsMenuHelper.setPlaying(this.playerStatus == ePlayerStatus.Playing);
            }
        }
    }

    @Override
    public void onPlayerPaused() {
        this.playerStatus = ePlayerStatus.Pause;
        if (toolsMenuHelper != null) {
            toolsMenuHelper.setPlaying(false);
        }
    }

    @Override
    public String onAudioStopped() {
        if (toolsMenuHelper != null) {
            toolsMenuHelper.setPlaying(false);
        }
        return null;
    }

    @Override
    public WhiteBoardHelper getFlowHelper() {
        return flowHelper;
    }

    @Override
    public MultiAudioPlayer getAudioCallback() {
        return audioCallback;
    }

    /**
     * 智慧课堂控制栏
     */
    private BottomMenu bottomMenu;
    /**
     * 智慧课堂头
     */
    private View headerView;
    private View backView;

    /**
     * 播放状态
     */
    private ePlayerStatus playerStatus;
    private FrameLayout teachContainer;
    private FrameLayout subviewContainer;

    /**
     * 绘图模式
     */
    private boolean drawingMode;
    private WhiteBoardHelper flowHelper;
    /**
     * PPT控制类
     */
    private PptController pptController;
    private LiveHelper liveHelper;
    private ToolsMenuHelper toolsMenuHelper;

    /**
     * 导航条状态
     */
    private NavState pageState;
    /**
     * 底部控制菜单类型
     */
    private int menuType = 0;
    private MultiAudioPlayer audioCallback;

    /**
     * lecture data
     */
    private AgcLectureData lectureData;

    /**
     * control view
     */
    private ProcedureSubview mainView;
    private ProcedureSubview teacherBookView;
    private ProcedureSubview studentBookView;
    private ProcedureSubview wordGameView;
    private ProcedureSubview pictureView;
    private ProcedureSubview whiteboardView;
    /**
     * null means the main view is active; otherwise it holds the visible subview.
     */
    private ProcedureSubview currentView;
    /**
     * The subviews only, for visibility switching and release; the main view is never added.
     */
    private final HashSet<ProcedureSubview> allViews = new HashSet<>();
    /**
     * Navigation history of views, with the main view at the bottom.
     */
    private final ViewStack<ProcedureSubview> viewStack = new ViewStack<>();

    private void showExitDialog() {
        new ConfirmDialog(getActivity())
                .setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_t_shi))
                .setMessage(solid.ren.skinlibrary.b.g.c(R.string.description_qrtc))
                .setNegativeButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao))
                .setPositiveButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), this::onExitConfirmed)
                .show();
    }

    /**
     * Confirming the dialog ends the activity; cancelling leaves it open.
     */
    private void onExitConfirmed(View view) {
        finish();
    }


    /**
     * The activity serves as step host, procedure callback and step listener for its views.
     */
    @Override
    public StepHost getStepHost() {
        return this;
    }

    @Override
    public ProcedureSubview.ProcedureCallback getProcedureCallback() {
        return this;
    }

    @Override
    public StepListener getStepListener() {
        return this;
    }
    /**
     * Created on the first notes request and reused after that.
     */
    private LecturePanel lessonPanel;
}
