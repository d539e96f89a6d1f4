package com.quanevan.tyty.inst.ui.opw.ui;

import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.BaseStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepHost;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepListener;
import com.quanevan.tyty.inst.ui.opw.whiteboard.BoardHost;

/**
 * The teaching screen as its page views see it: the host of their pages, the header it folds
 * away, and the board they draw on. A page change of a view is the beginning of that page.
 */
public interface FlowControlCallback extends StepHost, StepListener, FlowProvider, ProcedureSubview.ProcedureCallback {

    void toggleHeader();

    void expandHeader();

    void collapseHeader();

    default BoardHost getBoardHost() {
        return getFlowHelper();
    }

    @Override
    default void onModeChanged(boolean outOfClass, boolean needMask) {
    }

    @Override
    default void onStepChanged(CourseStep step, BaseStep baseStep) {
        onStepBegin(step, baseStep);
    }
}
