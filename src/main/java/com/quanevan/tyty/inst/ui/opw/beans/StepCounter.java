package com.quanevan.tyty.inst.ui.opw.beans;

/**
 * The page counter of a course step: the pages of its step group, the page the step starts at in
 * the group and the group's index.
 */
public class StepCounter implements StepInfo {
    private final int pageCount;
    private final int pageIndex;
    private final int stepIndex;

    public StepCounter(int pageCount, int pageIndex, int stepIndex) {
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        this.stepIndex = stepIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getLessonIndex() {
        return stepIndex;
    }

    @Override
    public int getStepIndex() {
        return stepIndex;
    }

    @Override
    public int getIndex() {
        return pageIndex;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
