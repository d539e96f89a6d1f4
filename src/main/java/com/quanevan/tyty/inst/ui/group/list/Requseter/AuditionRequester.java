/*
 * Builds the audition picker through the shared UserGroupRequester creator and lets a class be
 * picked only when it teaches one of the student's courses, showing a toast otherwise.
 */
package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.BoolCallback;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Classes an audition student may sit in: those teaching one of the student's courses (ids).
 */
public class AuditionRequester extends UserGroupRequester {

    AuditionRequester(BaseActivity activity, SUser user, List<String> courses) {
        super(activity, user, courses);
    }

    public static iActivityListenerCreator<PageDataRequester<SGroupInfo>> creator(SUser user, List<String> courses) {
        return new Creator(user, courses, true);
    }

    @Override
    public void checkCourseLink(SGroupInfo group, BoolCallback callback) {
        // An empty or null course list admits every class; otherwise a class passes when any of
        // its course ids is in the list, e.g. courses [c1, c2] and class courses [c3, c2] pass on
        // c2.
        boolean ok = courses == null || courses.isEmpty();
        if (!ok && group.getCourses() != null) {
            for (SCourseArgu classCourse : group.getCourses()) {
                if (classCourse.id != null && courses.contains(classCourse.id)) {
                    ok = true;
                }
            }
        }
        // The toast comes before the callback, which always runs, with false on a refusal.
        if (!ok) {
            activity.showToast(g.c(R.string.message_tst_class_not_link_course));
        }
        callback.onResult(ok);
    }
}
