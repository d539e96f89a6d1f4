/*
 * Picks the classes a public course is assigned to. Loading and the course-link check come from
 * CourseGroupRequester, so a class counts only once it holds the course.
 */
package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

/**
 * Classes to assign a public course to.
 */
public class AssignPublicCourseGroupRequester extends CourseGroupRequester {

    AssignPublicCourseGroupRequester(BaseActivity activity, SCourseArgu course) {
        super(activity, course);
    }

    /**
     * Kind 2 is the case that Creator maps back to this requester.
     */
    public static iActivityListenerCreator<PageDataRequester<SGroupInfo>> creatorFor(SCourseArgu course) {
        return new Creator(course, 2);
    }
}
