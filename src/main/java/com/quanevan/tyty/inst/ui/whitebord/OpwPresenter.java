/*
 * Drives a lesson's step-by-step teaching flow on the live board. open() loads the lesson's course
 * steps for a source and, if there are any, shows the toolbar and moves to step 0. Every page
 * change passes the step to the page callback and then asks the host to refresh. The OpwCallback
 * receives toolbar and readiness changes; active means steps are loaded, while shown means the
 * toolbar is up.
 */
package com.quanevan.tyty.inst.ui.whitebord;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.media.model.gson.OpenSource;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.whiteboard.WhiteboardHelper;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.beans.LessonEvent;
import com.quanevan.tyty.inst.ui.opw.items.LessonItemLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a lesson's teaching flow (OPW) on the live board: its pages one after the other, each
 * opened on the board by the page callback of open().
 */
public class OpwPresenter {

    /**
     * Implemented by the host to show or hide toolbars and to react when the flow becomes ready or
     * closes.
     */
    public interface OpwCallback {
        void onDocToolbarChanged(boolean isDoc);

        void onToolbarVisibleChanged(boolean visible);

        void onOpwStateChanged(boolean isReady);
    }

    private final BaseActivity activity;
    private final LiveRoom liveRoom;
    private final WhiteboardHelper boardHelper;
    private final WhiteBoardAudioControl docControl;
    private final FinishCallback refresh;
    private final OpwCallback callback;
    private OpenSource source;
    private final List<CourseStep> steps = new ArrayList<>();
    /**
     * Null until open() is called; before then, page changes only trigger the refresh.
     */
    private FinishCallback2<CourseStep> pageCallback;
    /**
     * An index into steps. It is kept within range by setCurrentIndex and reset to 0 by close().
     */
    private int currentIndex;
    private boolean active;
    private boolean shown;

    public OpwPresenter(OpenSource source, BaseActivity activity, LiveRoom liveRoom, WhiteboardHelper boardHelper,
                        WhiteBoardAudioControl docControl, FinishCallback refresh, OpwCallback callback) {
        this.source = source;
        this.activity = activity;
        this.liveRoom = liveRoom;
        this.boardHelper = boardHelper;
        this.docControl = docControl;
        this.refresh = refresh;
        this.callback = callback;
    }

    /**
     * Loads the lesson of the source and opens its first page.
     */
    public void open(OpenSource source, FinishCallback2<CourseStep> pageCallback) {
        this.source = source;
        this.pageCallback = pageCallback;
        // Each open replaces the source and callback before loading, so a result that arrives
        // later goes to the latest page callback.
        LessonItemLoader.getInstance().loadCourseByType(activity, source.getId(), source.getContentType(), true, event -> {
            // Cleared before filling, so a null event or a reload never leaves steps from a
            // previous lesson.
            steps.clear();
            if (event != null) {
                steps.addAll(event.getCourseSteps());
            }
            setActive(!steps.isEmpty());
            if (!steps.isEmpty()) {
                // show() runs before the first page, so the toolbar is visible when the page
                // callback fires.
                show();
                setCurrentIndex(0);
            }
        });
    }

    public void setActive(boolean active) {
        this.active = active;
        callback.onOpwStateChanged(active);
    }

    /**
     * Returns false and changes nothing when no steps are loaded.
     */
    public boolean show() {
        if (steps.isEmpty()) {
            return false;
        }
        shown = true;
        callback.onToolbarVisibleChanged(true);
        callback.onDocToolbarChanged(true);
        return true;
    }

    /**
     * Only the doc toolbar is turned off; the steps stay, so show() can bring the flow back.
     */
    public void hide() {
        shown = false;
        callback.onDocToolbarChanged(false);
    }

    /**
     * Clears everything and tells the host false, in contrast to the true sent on page changes.
     */
    public void close() {
        hide();
        steps.clear();
        currentIndex = 0;
        setActive(false);
        refresh.onFinish(false);
    }

    public void prevPage() {
        gotoPage(currentIndex - 1);
    }

    public void nextPage() {
        gotoPage(currentIndex + 1);
    }

    /**
     * Out-of-range targets are ignored, so prevPage on step 0 or nextPage on the last step does
     * nothing.
     */
    public void gotoPage(int index) {
        if (index >= 0 && index < steps.size()) {
            setCurrentIndex(index);
        }
    }

    /**
     * The flow index of the first page of the lesson group the current page is in.
     */
    public int getPageOffset() {
        // For example, at index 7 with a counter page index of 2, the offset is 5; a step without
        // a counter gives 0.
        if (currentIndex < steps.size() && steps.get(currentIndex).getCounter() != null) {
            return currentIndex - steps.get(currentIndex).getCounter().getPageIndex();
        }
        return 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        if (index < 0 || index >= steps.size()) {
            return;
        }
        currentIndex = index;
        // The callback gets the step before the refresh, so the host redraws with the new page
        // already opened.
        if (pageCallback != null) {
            pageCallback.onFinish(steps.get(index));
        }
        refresh.onFinish(true);
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isActive() {
        return active;
    }
}
