/*
 * A CourseStep made while teaching that also keeps the DoodleView drawn on it; attachDoodle sets
 * the doodle and renumbers the page, and copy() carries both over.
 */
package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.common.customView.DoodleView;

/**
 * A page added while teaching (a new blank board page) with the doodle drawn on it.
 */
public class StepData extends CourseStep {
    private DoodleView doodleView;

    public StepData(eCourseOpenType openType, String pageUrl, StepPosition position) {
        super(openType, position);
        this.pageUrl = pageUrl;
    }

    public void attachDoodle(int pageIndex, int pageCount, DoodleView doodleView) {
        this.doodleView = doodleView;
        // Only the page count and page index change; the group index is kept from the current
        // counter, or 0 if none is set. Example: counter (5, 2, 3) then attachDoodle(4, 6, v)
        // gives (6, 4, 3).
        this.counter = new StepCounter(pageCount, pageIndex, counter != null ? counter.getStepIndex() : 0);
    }

    public DoodleView getDoodleView() {
        return doodleView;
    }

    @Override
    public CourseStep copy() {
        StepData step = new StepData(openType, pageUrl, position != null ? position.copy() : new StepPosition(1, 0));
        copyInto(step);
        // copyInto does not know this field, so it is set here; the copy draws on the same
        // DoodleView object as the original.
        step.doodleView = doodleView;
        return step;
    }
}
