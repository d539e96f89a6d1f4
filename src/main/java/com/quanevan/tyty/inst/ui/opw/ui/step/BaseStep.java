/*
 * Builds a page lazily as a frame with the subclass's content below a DoodleView, and routes the
 * pen, eraser, undo and play calls to that layer or to the subclass. Every pen call is ignored
 * until getView has built the layer, and the lifecycle hooks chain so leaving a page pauses it and
 * releasing it stops it.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanevan.tyty.common.customView.DoodleView;
import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;

/**
 * A page of the teaching flow: its content with a drawing layer above it on which the teacher
 * annotates the page with the pen or the eraser.
 */
public abstract class BaseStep implements Step {

    /**
     * Plays or pauses what the page plays.
     */
    public interface PlayController {
        void toggle();

        boolean isPlaying();
    }

    protected final Context context;
    protected CourseStep courseStep;
    protected StepHost host;
    private FrameLayout root;
    protected DoodleView doodleView;

    protected BaseStep(Context context, StepHost host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public void bind(CourseStep step) {
        this.courseStep = step;
    }

    public CourseStep getCourseStep() {
        return courseStep;
    }

    public View getView(ViewGroup parent) {
        // Built once and reused, so every later call returns the same view; the content is added
        // before the drawing layer so the layer lies on top of it.
        if (root == null) {
            root = new FrameLayout(context);
            root.addView(createContent(root), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            doodleView = new DoodleView(context);
            // Subclasses choose whether the pen is on when the page first shows; a blank board
            // page returns true.
            doodleView.setEnable(drawByDefault());
            root.addView(doodleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    protected abstract View createContent(ViewGroup parent);

    protected boolean drawByDefault() {
        return false;
    }

    public void onEnter(int position) {
    }

    /**
     * Leaving only pauses; stopping is left to release.
     */
    public void onLeave() {
        pause();
    }

    public void stop() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public boolean needsStart() {
        return false;
    }

    public void clearDoodle() {
        if (doodleView != null) doodleView.clearAll();
    }

    public void setPenSize(int size, boolean apply) {
        if (doodleView != null) doodleView.setPaintSize(size);
    }

    public void setPaintType(PenManager.ePaintType type, boolean apply) {
        if (doodleView != null) {
            doodleView.setPaintType(type);
            // Picking a paint type also switches the layer from eraser back to drawing and turns
            // it on.
            doodleView.setMode(DoodleView.Mode.DRAW);
            doodleView.setEnable(true);
        }
    }

    public void setPenColor(int color, boolean apply) {
        if (doodleView != null) doodleView.setPaintColor(color);
    }

    public void useMouse() {
        // The mouse means no drawing: the layer is disabled, so isDrawing then reports false.
        if (doodleView != null) doodleView.setEnable(false);
    }

    public void useEraser() {
        if (doodleView != null) {
            doodleView.setMode(DoodleView.Mode.ERASER);
            doodleView.setEnable(true);
        }
    }

    public boolean isDrawing() {
        return doodleView != null && doodleView.isEnabled();
    }

    public void undo() {
        if (doodleView != null) doodleView.undo();
    }

    /**
     * The drawing layer keeps no redo history.
     */
    public void redo() {
    }

    public boolean canUndo() {
        return doodleView != null && doodleView.canUndo();
    }

    public boolean canRedo() {
        return false;
    }

    public void redraw() {
        if (doodleView != null) doodleView.redraw();
    }

    public void cancelDrawing() {
        useMouse();
    }

    public PlayController getAudioController() {
        return null;
    }

    public PlayController getVideoController() {
        return null;
    }

    public void release() {
        // Release stops the page, so subclasses put their stopping in stop, which release reaches.
        stop();
    }
}
