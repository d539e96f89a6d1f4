/*
 * Hosts a course's steps as pages of a pager that cannot be swiped, and keeps a bottom navigation
 * bar in step with the page shown. loadStepsAndRefresh stores the step list and builds a
 * StepFactory that turns each step into a page. It then binds the prev and next buttons and
 * reports the page's mode through ProcedureCallback. The first step's open type sets the behaviour
 * of the whole view. In PPT lessons the buttons turn board pages and a board listener fills the
 * page text; in whiteboard lessons next adds blank pages up to a limit; otherwise the buttons move
 * the pager. Playback, pen and undo commands all go to the factory's current step and do nothing
 * while no steps are loaded.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.customView.DoodleView;
import com.quanevan.tyty.common.customView.MyViewPager;
import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.quanevan.tyty.common.model.audioplayer.PlayerCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.beans.LessonEvent;
import com.quanevan.tyty.inst.ui.opw.beans.ProcedureItem;
import com.quanevan.tyty.inst.ui.opw.beans.StepCounter;
import com.quanevan.tyty.inst.ui.opw.beans.StepData;
import com.quanevan.tyty.inst.ui.opw.beans.StepPosition;
import com.quanevan.tyty.inst.ui.opw.ui.step.AgcPicAudio;
import com.quanevan.tyty.inst.ui.opw.ui.step.BaseStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.Flagged;
import com.quanevan.tyty.inst.ui.opw.ui.step.PicAudioStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.Refreshable;
import com.quanevan.tyty.inst.ui.opw.ui.step.Step;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepHost;
import com.quanevan.tyty.inst.ui.opw.whiteboard.BoardHelper;
import com.quanevan.tyty.inst.ui.opw.whiteboard.BoardHost;
import com.quanevan.tyty.inst.ui.opw.whiteboard.BoardListener;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProcedureSubview extends BaseMusicPlayerView {
    /**
     * Backing list for the pager. Its first element's open type governs the whole view, and new
     * whiteboard pages are appended to it.
     */
    private List<CourseStep> steps = new ArrayList<>();
    private ProcedureCallback callback;
    private MyViewPager viewPager;
    private StepFactory stepFactory;
    /**
     * Pager index of the page entered last, so onStepSelected can call onLeave on it when another
     * page is chosen.
     */
    private int lastPosition = 0;
    private final BoardHost boardHost;
    private BoardHelper pptController;
    /**
     * Upper bound on whiteboard pages. With 15, next stops adding pages once the current index
     * reaches 14.
     */
    private final int maxSteps = 15;
    private final BottomMenu navBar;
    private LessonEvent procedureData;
    private PlayerCallback audioPlayer;
    /**
     * Cached button and counter state, so refreshNavButtons can repaint the bar after the view
     * reappears without recomputing it.
     */
    private final NavState navState;
    /**
     * Page index from the counter of the step the pager last selected. It keeps its old value when
     * that step has no counter.
     */
    private int pageIndex;
    private final FlowControlCallback host;

    /**
     * Board host and procedure callback are read once from the host. Pen settings start
     * unclickable, and no method in this class sets them clickable.
     */
    public ProcedureSubview(BaseActivity activity, BottomMenu navBar, FlowControlCallback host) {
        super(activity, R.layout.course_subview_procedures);
        this.navBar = navBar;
        this.host = host;
        boardHost = host.getBoardHost();
        callback = host.getProcedureCallback();
        navState = new NavState();
        navState.penSettingClickable = false;
    }

    void setProcedureData(LessonEvent procedureData) {
        this.procedureData = procedureData;
    }

    /**
     * Call this before loading steps, because loadStepsAndRefresh hands the player to the new
     * StepFactory.
     */
    void setAudioPlayer(PlayerCallback audioPlayer) {
        this.audioPlayer = audioPlayer;
    }


    void loadSteps(List<CourseStep> steps, Map<String, Step> resMap) {
        loadStepsAndRefresh(steps, resMap, false);
    }

    /**
     * A null or empty list returns at once and leaves every field unchanged. Each non-empty call
     * replaces the list and builds a new factory over the same pager. The bar and gesture flag are
     * then reset, and the mode is reported for the first step.
     */
    void loadStepsAndRefresh(List<CourseStep> steps, Map<String, Step> resMap, boolean isRefresh) {
        if (steps == null || steps.size() == 0) {
            return;
        }
        // 加载所有 step
        this.steps = steps;

        //1.完成创建stepFactory AudioPlayer 2.完成加载Step
        stepFactory = new StepFactory(getActivity(), viewPager, host);
        // The factory receives the player stored by setAudioPlayer, then the list together with
        // the resource map keyed by string.
        stepFactory.setAudioPlayer(this.audioPlayer);
        stepFactory.setSteps(this.steps, resMap);

        // 初始化导航栏
        initNavigation();

        if (callback != null) {
            // Out-of-class mode is reported only when the first step is also of type
            // photosAndRadio; the mask flag comes straight from that step.
            boolean isOutOfClass = this.steps.get(0).isOutOfClass()
                    && this.steps.get(0).getOpenType() == eCourseOpenType.photosAndRadio;
            callback.onModeChanged(isOutOfClass, this.steps.get(0).needMask());

            // Uses the pager's current item, not 0, so a refresh stays on the page already shown.
            int position = viewPager.getCurrentItem();
            BaseStep step = stepFactory.getStep(position);
            // A refresh runs the full selection path, including onStepChanged, after refreshing a
            // Refreshable page. A first load only enters the page and records it as the last
            // position.
            if(isRefresh) {
                //刷新当前页
                if (step instanceof Refreshable) {
                    ((Refreshable) stepFactory.getStep(position)).refresh();
                }
                onStepSelected(step,position);
            }else{
                step.onEnter(position);
                BaseStep baseStep = stepFactory.getStep(position);
                if (baseStep instanceof Flagged) {
                    baseStep.onLeave();
                }
                lastPosition = position;
            }
        }

        // In PPT lessons pages turn on the board helper, not the pager. The listener registered
        // here routes each board page change to updatePageInfo.
        if (isPpt()) {
            pptController = boardHost.getBoardHelper();
            if (navBar!= null) {
                navBar.getPrevButton().setClickable(true);
            }
            BoardListener listener = info -> updatePageInfo(info);
            if(pptController != null) {
                pptController.setListener(listener);
            }
        }

        if(navBar != null) {
            // Gestures are switched off for video and radio lessons and switched on for every
            // other open type.
            navState.gestureClickable = (steps.get(0).getOpenType() != eCourseOpenType.video && steps.get(0).getOpenType() != eCourseOpenType.radio);
            navBar.setGestureClickable(navState.gestureClickable);
        }
    }

    /**
     * Board page indexes are zero-based. For example, index 2 of 5 shows "3/5" with both buttons
     * enabled, and index 4 shows "5/5" with next disabled.
     */
    private void updatePageInfo(TEduBoardController.TEduBoardFileInfo tEduBoardFileInfo) {
        if (tEduBoardFileInfo != null && navBar != null) {
            navBar.getPageText().setText(String.format("%d/%d", tEduBoardFileInfo.pageIndex + 1, tEduBoardFileInfo.pageCount));
            navBar.getPrevButton().setClickable(tEduBoardFileInfo.pageIndex != 0);
            navBar.getNextButton().setClickable(tEduBoardFileInfo.pageIndex + 1 != tEduBoardFileInfo.pageCount);
        }

    }

    public boolean isVideoOrRadio() {
        // The first step's type stands for the whole lesson. A null or empty list gives false.
        return steps != null && steps.size() != 0 && (steps.get(0).getOpenType() == eCourseOpenType.video || steps.get(0).getOpenType() == eCourseOpenType.radio);
    }

    private boolean isPpt() {
        return steps != null && steps.size() > 0 && steps.get(0).getOpenType() == eCourseOpenType.ppt;
    }

    private boolean isWhiteBoard() {
        return steps != null && steps.size() > 0 && steps.get(0).getOpenType() == eCourseOpenType.whiteBoard;
    }


    /**
     * onModeChanged carries the out-of-class and mask flags whenever the list loads or the page
     * changes. onStepChanged gets both the step model and the built page for the newly selected
     * index.
     */
    public interface ProcedureCallback {
        void onModeChanged(boolean bOutOfClass, boolean needMask);

        void onStepChanged(CourseStep step, BaseStep baseStep);
    }



    public List getSteps() {
        return steps;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        super.onVisibilityChanged(visibility);
        // On becoming visible, the bar is repainted from cached state and the factory is told
        // which page shows. Any other visibility tells the factory it is hidden.
        if (visibility == View.VISIBLE) {
            refreshNavButtons();
            if (stepFactory != null) stepFactory.onShow(viewPager.getCurrentItem()); // attachTo shows it before the steps load
        } else {
            if (stepFactory != null) stepFactory.onHide();
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();

        // Tells the factory it is hidden, just as a non-visible visibility change does.
        if (stepFactory != null) {
            stepFactory.onHide();
        }
    }

    @Override
    protected void initView() {
        viewPager = (MyViewPager) findView(R.id.step_viewpager);
        // With swiping off, pages change only through setCurrentItem, called by the buttons and
        // the public go-to methods.
        viewPager.setCanScroll(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BaseStep step = stepFactory.getStep(position);
                if (step instanceof Refreshable) {
                    ((Refreshable) stepFactory.getStep(position)).refresh();
                }
                onStepSelected(step,position);
                if(callback != null && position < steps.size()) {
                    callback.onModeChanged(steps.get(position).isOutOfClass() && steps.get(position).getOpenType() == eCourseOpenType.photosAndRadio, steps.get(position).needMask());
                }
                refreshNav(true, position);


                if (steps.get(position).getCounter() != null) {
                    pageIndex=steps.get(position).getCounter().getPageIndex();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public boolean isCurrentStepNeedMask() {
        // An item index beyond the list returns false instead of reading out of range.
        if (viewPager.getCurrentItem() <= steps.size() - 1) {
            return steps.get(viewPager.getCurrentItem()).needMask();
        }
        return false;
    }

    public boolean isCurrentStepOutOfClass() {
        if (viewPager.getCurrentItem() <= steps.size() - 1) {
            return steps.get(viewPager.getCurrentItem()).isOutOfClass();
        }
        return false;
    }

    public eCourseOpenType getCurrentOpenType() {
        // Returns null, not a default type, when the item index lies beyond the list.
        if (viewPager.getCurrentItem() <= steps.size() - 1) {
            return steps.get(viewPager.getCurrentItem()).getOpenType();
        }
        return null;
    }

    private void initNavigation() {
        bindNavListeners();
        // After a load the counter starts at step 1 of the list size.
        refreshNav(true, 0);
    }


    /**
     * setOnClickListener replaces the previous listener, so rebinding from refreshNavButtons does
     * not stack handlers. With no bar nothing is bound.
     */
    private void bindNavListeners() {
        if(navBar == null) {
            return;
        }

        navBar.getNextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });

        navBar.getPrevButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrevClicked();
            }
        });
    }

    /**
     * In PPT the board turns back a page. Otherwise the pager moves back one, and ViewPager clamps
     * a target of -1 to the first page.
     */
    private void onPrevClicked() {
        if (isPpt()) {
            if(pptController != null) {
                pptController.prevPage();
            }
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * PPT lessons go to the board. Other lessons advance the pager, and at the last page a
     * whiteboard lesson adds a new page.
     */
    private void onNextClicked() {
        if (isPpt()) {
            if(pptController != null) {
                pptController.nextPage();
            }
        } else {
            // 不是ppt
            if (steps.size() > viewPager.getCurrentItem() + 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else {
                // 到了最后一页
                if (isWhiteBoard()) {
                    // 白板
                    if (viewPager.getCurrentItem() >= maxSteps - 1) {
                        // 超出限制
                        if(navBar != null) {
                            navBar.getNextButton().setClickable(false);
                        }
                        return;
                    }

                    int pageIdx = 0, pageCount = 0;
                    // New blank whiteboard step whose doodle view takes its pen size, colour and
                    // dimensions from the board host.
                    StepData data = new StepData(eCourseOpenType.whiteBoard, null, new StepPosition(1, 0));
                    DoodleView doodleView = DoodleView.create(getActivity(), boardHost.getDefaultPenSize(), boardHost.getPenColor(), boardHost.getBoardWidth(),boardHost.getBoardHeight());
                    // Page index and count stay 0 unless the new data supplies a counter.
                    StepCounter counter = data.getCounter();
                    if (counter != null) {
                        pageIdx = counter.getPageIndex();
                        pageCount = counter.getPageCount();
                    }

                    data.attachDoodle(pageIdx, pageCount, doodleView);
                    // The step is appended to the list, then the adapter is told the data changed
                    // so the pager can move to the new last index.
                    steps.add(data);

                    // Without an adapter the step is still appended, but the pager does not move.
                    if (viewPager.getAdapter() != null) {
                        viewPager.getAdapter().notifyDataSetChanged();
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
            }
        }
    }

    /**
     * Prev is enabled past the first page. Whiteboard always allows next, because next adds a page
     * there; other types stop at the last page. The counter is one-based: index 0 of 6 steps shows
     * 1/6.
     */
    public void updateNavState(int iCurStepIndex) {
        navState.prevClickable = getCurrentPage() > 0;

        if (isWhiteBoard()) {
            navState.nextClickable = true;
        } else {
            // 普通情况
            navState.nextClickable = getCurrentPage() < steps.size() - 1;
        }

        navState.currentStep = iCurStepIndex + 1;
        navState.stepCount = steps.size();

    }

    /**
     * PPT is skipped because the board listener owns the buttons and text. With isUpdate false,
     * only the cached navState is repainted.
     */
    public void refreshNav(boolean isUpdate, int iCurStepIndex) {
        if (navBar == null || isPpt()) {
            return;
        }

        // 刷新状态
        if (isUpdate) {
            updateNavState(iCurStepIndex);
        }
        // 刷新view
        navBar.getPrevButton().setClickable(navState.prevClickable);
        if (isWhiteBoard()) {
            // On the last whiteboard page next adds a page, so its icon changes. When the list has
            // reached maxSteps, next is disabled here in navState too.
            if ((iCurStepIndex + 1) == steps.size()) {

                if (steps.size() == maxSteps) {
                    navState.nextClickable = false;
                }
                solid.ren.skinlibrary.b.g.a(navBar.getNextButton(), R.drawable.ls_course_step_add);
            } else {
                solid.ren.skinlibrary.b.g.a(navBar.getNextButton(), R.drawable.ls_course_step_right);
            }
        }
        navBar.getNextButton().setClickable(navState.nextClickable);
        if (steps == null || navBar.getPageText() == null) {
            return;
        }

        navBar.getPageText().setText(String.format("%d/%d", navState.currentStep, navState.stepCount));
    }

    /**
     * Re-sends the mode flags for the current page and reapplies the cached gesture and pen flags.
     * It then rebinds the buttons and repaints from cached state without recomputing it.
     */
    public void refreshNavButtons() {
        if (navBar == null) {
            return;
        }

        callback.onModeChanged(isCurrentStepOutOfClass() && getCurrentOpenType() == eCourseOpenType.photosAndRadio, isCurrentStepNeedMask());
        navBar.setGestureClickable(navState.gestureClickable);
        navBar.setPenSettingClickable(navState.penSettingClickable);

        bindNavListeners();
        // navState.currentStep is one-based, so subtracting one gives the index refreshNav
        // expects.
        refreshNav(false, navState.currentStep - 1);

        if (isWhiteBoard()) {
            if (getCurrentPage() + 1 == steps.size()) {
                solid.ren.skinlibrary.b.g.a(navBar.getNextButton(), R.drawable.ls_course_step_add);
            } else {
                solid.ren.skinlibrary.b.g.a(navBar.getNextButton(), R.drawable.ls_course_step_right);
            }
        } else {
            solid.ren.skinlibrary.b.g.a(navBar.getNextButton(), R.drawable.ls_course_step_right);
        }
    }


    /**
     * Missing audio info counts as SINGLE. Only MULTIPLE builds an AgcPicAudio; any other type
     * falls through to PicAudioStep.
     */
    public Step createStep(ProcedureItem procedureItem, PlayerCallback audioPlayer) {
        Step step;
        AudioInfo.AudioType type;

        AudioInfo audio = procedureItem.getAudioInfo();
        type = (audio != null) ? audio.getAudioType() : AudioInfo.AudioType.SINGLE;

        switch (type) {
            case MULTIPLE:
                step = AgcPicAudio.newInstance(viewPager, audio.getAudios(), audioPlayer);
                break;
            case SINGLE:
            default:
                step = PicAudioStep.newInstance(viewPager, procedureItem, audioPlayer);
        }
        return step;
    }



    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Maps a section index to the pager index of that section's first step through getStepIndex.
     * With no data, or an index at or past the section count, the page stays put.
     */
    public void goToStepIndex(int currentStepIndex) {
        if (procedureData != null && procedureData.getSections() != null && currentStepIndex < procedureData.getSections().size()) {
            viewPager.setCurrentItem(procedureData.getSections().get(currentStepIndex).getStepIndex());
        }

    }

    public void setCurrentPage(int currentPage) {
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * The new page is entered before the old one is left. onLeave is called only when the previous
     * page implements Flagged, and then lastPosition moves. A position past the list is logged
     * instead of reported.
     */
    private void onStepSelected(BaseStep step, int position) {
        step.onEnter(position);

        BaseStep baseStep = stepFactory.getStep(lastPosition);
        if (baseStep instanceof Flagged) {
            baseStep.onLeave();
        }

        lastPosition = position;

        if (callback != null && position < steps.size()) {
            callback.onStepChanged(steps.get(position), step);
        } else {
            LSLogUtils.d("异常：position:%d  size:%d", position, steps.size());
        }

    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public PicAudioStep getPicAudioStep() {
        if (stepFactory != null) {
            return stepFactory.getPicAudioStep();
        }
        return null;
    }

    public AgcPicAudio getAgcPicAudioStep() {
        if (stepFactory != null) {
            return stepFactory.getAgcPicAudio();
        }
        return null;
    }

    public void resetStep() {
        if (stepFactory != null) {
            stepFactory.reset();
        }
    }

    /**
     * The factory is destroyed and the page listeners cleared before the board host is released
     * and the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (stepFactory != null) {
            stepFactory.destroy();
        }
        viewPager.clearOnPageChangeListeners();
        if(boardHost != null) {
            boardHost.release();
        }

        super.onDestroy();
    }

    /**
     * This and the other playback and pen setters act only on the factory's current step, and do
     * nothing before steps load or while none is current.
     */
    public void stopPlayback() {
        if (stepFactory != null && stepFactory.getCurrentStep() != null) {
            stepFactory.getCurrentStep().stop();
        }
    }

    public void pausePlayback() {
        if (stepFactory != null && stepFactory.getCurrentStep() != null) {
            stepFactory.getCurrentStep().pause();
        }
    }


    public void resumePlayback() {
        if (stepFactory != null && stepFactory.getCurrentStep() != null) {
            stepFactory.getCurrentStep().resume();
        }
    }

    public void clearDoodle() {
        if (stepFactory != null && stepFactory.getCurrentStep() != null) {
            stepFactory.getCurrentStep().clearDoodle();
        }
    }

    public void setDefaultPenSize() {
        if (stepFactory != null && stepFactory.getCurrentStep() != null) {
            stepFactory.getCurrentStep().setPenSize(boardHost.getDefaultPenSize(),true);
        }
    }

    public void setPenSize(int penSize) {
        if (stepFactory != null && stepFactory.getCurrentStep() != null) {
            stepFactory.getCurrentStep().setPenSize(penSize,true);
        }
    }

    public void setPaintType(PenManager.ePaintType type) {
        if (stepFactory != null && stepFactory.getCurrentStep() != null) {
            stepFactory.getCurrentStep().setPaintType(type,true);
        }
    }

    public void setPenColor(int color) {
        if (stepFactory != null && stepFactory.getCurrentStep() != null) {
            stepFactory.getCurrentStep().setPenColor(color,true);
        }
    }

    /**
     * Sets type, then colour, then size on the current step, each with the same true flag the
     * single setters pass.
     */
    public void setPaintStyle(PenManager.ePaintType eraser, int transparent, int defaultPaintSize) {
        if (stepFactory != null && stepFactory.getCurrentStep() != null) {
            stepFactory.getCurrentStep().setPaintType(eraser,true);
            stepFactory.getCurrentStep().setPenColor(transparent,true);
            stepFactory.getCurrentStep().setPenSize(defaultPaintSize,true);
        }
    }

    public void releaseSteps() {
        if (stepFactory != null) {
            stepFactory.release();
        }
    }

    // ---- what the teaching screen asks of a view of its flow ----

    void setCallback(ProcedureCallback callback) {
        this.callback = callback;
    }

    public int getCurrentIndex() {
        return getCurrentPage();
    }

    /**
     * Shows the page at index; an index past the pages is ignored.
     */
    public void goToStep(int index) {
        // Negative indexes and indexes at or past the list size are ignored.
        if (index >= 0 && index < steps.size()) {
            setCurrentPage(index);
        }
    }

    public eCourseOpenType getOpenType() {
        return getCurrentOpenType();
    }

    /**
     * Shows the first page of the lesson (step group) at position.
     */
    public void selectLesson(int position) {
        goToStepIndex(position);
    }

    /**
     * The lesson (step group) the current page belongs to.
     */
    public int getLessonIndex() {
        // Reads the step index from the current page's counter, and falls back to 0 when the item
        // is past the list or has no counter.
        int current = getCurrentPage();
        if (current < steps.size() && steps.get(current).getCounter() != null) {
            return steps.get(current).getCounter().getStepIndex();
        }
        return 0;
    }

    /**
     * What page steps made for this view are made with.
     */
    public ViewPager getStepContext() {
        return viewPager;
    }

    /**
     * MULTIPLE audio builds an AgcPicAudio bound to the given host. Anything else, including
     * missing audio info, builds a PicAudioStep with the fixed arguments 0 and -1 and the item's
     * audio.
     */
    public Step createStep(ProcedureItem procedureItem, StepHost stepHost) {
        AudioInfo audio = procedureItem.getAudioInfo();
        if (audio != null && audio.getAudioType() == AudioInfo.AudioType.MULTIPLE) {
            return new AgcPicAudio(viewPager, audio.getAudios(), stepHost);
        }
        return new PicAudioStep(viewPager, 0, -1, audio, null, stepHost);
    }

    /**
     * Null until loadStepsAndRefresh has built a factory, or while the factory has no current
     * step.
     */
    private BaseStep currentStep() {
        return stepFactory != null ? stepFactory.getCurrentStep() : null;
    }

    public void useMouse() {
        if (currentStep() != null) currentStep().useMouse();
    }

    public void useEraser() {
        if (currentStep() != null) currentStep().useEraser();
    }

    public void clearBoard() {
        clearDoodle();
    }

    public void undo() {
        if (currentStep() != null) currentStep().undo();
    }

    public void redo() {
        if (currentStep() != null) currentStep().redo();
    }

    /**
     * Both checks report false when there is no current step.
     */
    public boolean canUndo() {
        return currentStep() != null && currentStep().canUndo();
    }

    public boolean canRedo() {
        return currentStep() != null && currentStep().canRedo();
    }

    /**
     * Starting maps onto resuming the current step's playback.
     */
    public void start() {
        resumePlayback();
    }

    public void pause() {
        pausePlayback();
    }

    /**
     * False while there is no current step.
     */
    public boolean needsStart() {
        return currentStep() != null && currentStep().needsStart();
    }

    public void redraw() {
        if (currentStep() != null) currentStep().redraw();
    }

    public void cancelDrawing() {
        if (currentStep() != null) currentStep().cancelDrawing();
    }

    /**
     * Puts the screen's pen on the current page.
     */
    public void applyPen(PenManager.ePaintType paintType, int color, int size) {
        // Applies the pen only when the current step reports it is drawing. The separate setters
        // above apply regardless.
        BaseStep step = currentStep();
        if (step != null && step.isDrawing()) {
            step.setPaintType(paintType, true);
            step.setPenColor(color, true);
            step.setPenSize(size, true);
        }
    }

    /**
     * Both controllers are null when there is no current step.
     */
    public BaseStep.PlayController getAudioController() {
        return currentStep() != null ? currentStep().getAudioController() : null;
    }

    public BaseStep.PlayController getVideoController() {
        return currentStep() != null ? currentStep().getVideoController() : null;
    }

    /**
     * Video and audio lessons are not drawn on.
     */
    public boolean shouldHidePenTools() {
        // Decided by the first step's open type: video and radio lessons hide the pen tools.
        return isVideoOrRadio();
    }
}
