package com.quanevan.tyty.inst.ui.course.progress;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;

/**
 * A class's course progress page (CourseProgressPage), as the class screen names it.
 */
public class ProgressSubview extends CourseProgressPage {
    public ProgressSubview(BaseActivity activity, SGroupInfo groupInfo) {
        super(activity, groupInfo);
    }
}
