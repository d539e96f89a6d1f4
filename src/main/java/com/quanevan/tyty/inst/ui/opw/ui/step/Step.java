package com.quanevan.tyty.inst.ui.opw.ui.step;

import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;

/**
 * A page of the teaching flow that shows a course step.
 */
public interface Step {
    void bind(CourseStep step);
}
