/*
 * Picks the classes to go live in with a course, using CourseGroupRequester's loading and
 * course-link check; creatorFor stores kind 1, which Creator maps back to this requester.
 */
package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

/**
 * Classes to go live with a course now.
 */
public class LiveNowGroupRequester extends CourseGroupRequester {

    LiveNowGroupRequester(BaseActivity activity, SCourseArgu course) {
        super(activity, course);
    }

    public static iActivityListenerCreator<PageDataRequester<SGroupInfo>> creatorFor(SCourseArgu course) {
        return new Creator(course, 1);
    }
}
