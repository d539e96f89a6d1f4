/*
 * Picks the classes a student is assigned to. Pages come from UserGroupRequester, marked for that
 * student, and every class may be picked, since checkCourseLink keeps the base default.
 */
package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import java.util.List;

/**
 * Classes to assign a student to.
 */
public class AssignClassRequester extends UserGroupRequester {

    AssignClassRequester(BaseActivity activity, SUser user, List<String> courses) {
        super(activity, user, courses);
    }

    /**
     * Passes audition false, so the creator builds this requester rather than an
     * AuditionRequester.
     */
    public static iActivityListenerCreator<PageDataRequester<SGroupInfo>> creator(SUser user, List<String> courses) {
        return new Creator(user, courses, false);
    }
}
