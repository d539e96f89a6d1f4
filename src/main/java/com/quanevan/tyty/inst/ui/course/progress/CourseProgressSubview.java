package com.quanevan.tyty.inst.ui.course.progress;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The course hub's progress tab: the progress of all arranged courses.
 */
public class CourseProgressSubview extends CourseProgressPage {
    public CourseProgressSubview(BaseActivity activity) {
        super(activity, null);
    }
}
