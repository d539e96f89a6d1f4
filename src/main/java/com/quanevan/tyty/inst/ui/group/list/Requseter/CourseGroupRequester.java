/*
 * Shares loading and the course-link check among the course pickers and builds them from a kind
 * number. Pages come unmarked, since load passes no sid. checkCourseLink answers through the
 * callback at once and shows a toast before a false answer. Creator turns kind 1, 2 or any other
 * value into the live-now, public-course or schedule requester for the host's activity.
 */
package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.BoolCallback;

import solid.ren.skinlibrary.b.g;

/**
 * Base of the pickers that choose classes for a course: a class may be picked once the course
 * is linked to it (any class while the course is not made yet, i.e. has no id).
 */
abstract class CourseGroupRequester extends PageDataRequester<SGroupInfo> {

    protected final SCourseArgu course;

    CourseGroupRequester(BaseActivity activity, SCourseArgu course) {
        super(activity);
        this.course = course;
    }

    @Override
    public void load(int pageIndex, int pageSize, RequestParams params, ArrayReceiver<SGroupInfo> receiver) {
        loadGroups(pageIndex, pageSize, params, null, receiver);
    }

    @Override
    public void checkCourseLink(SGroupInfo group, BoolCallback callback) {
        // With no course, or a course without an id, every class passes; otherwise the first class
        // course with the same id settles it, e.g. course id c7 and class courses [c2, c7] link.
        boolean linked = course == null || course.id == null;
        if (!linked && group.getCourses() != null) {
            for (SCourseArgu c : group.getCourses()) {
                if (c.id != null && c.id.equals(course.id)) {
                    linked = true;
                    break;
                }
            }
        }
        if (!linked) {
            activity.showToast(g.c(R.string.message_tst_class_not_link_course));
        }
        callback.onResult(linked);
    }

    /**
     * The serializable factory a config carries; kind picks the requester.
     */
    static class Creator implements iActivityListenerCreator<PageDataRequester<SGroupInfo>> {
        final SCourseArgu course;
        final int kind;

        Creator(SCourseArgu course, int kind) {
            this.course = course;
            this.kind = kind;
        }

        @Override
        public PageDataRequester<SGroupInfo> create(com.quanevan.common.UI.activity.ActivityResultHost host) {
            BaseActivity activity = host.getActivity();
            // Kinds come from the subclasses' creatorFor: 1 live now, 2 public course, 3 schedule;
            // an unknown kind also falls to the schedule requester.
            switch (kind) {
                case 1:
                    return new LiveNowGroupRequester(activity, course);
                case 2:
                    return new AssignPublicCourseGroupRequester(activity, course);
                default:
                    return new CourseScheduleRequester(activity, course);
            }
        }
    }
}
