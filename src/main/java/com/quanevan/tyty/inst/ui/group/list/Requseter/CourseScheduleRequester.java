package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.group.BoolCallback;

/**
 * Classes to schedule a course for.
 */
public class CourseScheduleRequester extends CourseGroupRequester {

    CourseScheduleRequester(BaseActivity activity, SCourseArgu course) {
        super(activity, course);
    }

    /**
     * Any class may be picked: the schedule picker's config shows no course link (hasLink false),
     * and the class gets the course by being scheduled.
     */
    @Override
    public void checkCourseLink(SGroupInfo group, BoolCallback callback) {
        callback.onResult(true);
    }

    public static iActivityListenerCreator<PageDataRequester<SGroupInfo>> creatorFor(SCourseArgu course) {
        return new Creator(course, 3);
    }
}
