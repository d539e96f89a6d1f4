/*
 * Shares student-centred loading between the assign and audition pickers: every page request
 * passes the student's userId as sid, so the server marks the classes that student is in. Creator
 * holds the student, the course ids and an audition flag, and builds the matching requester for
 * the host's activity.
 */
package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import java.util.List;

/**
 * Base of the pickers that place one student in classes: the pages mark the classes the student
 * is already in.
 */
abstract class UserGroupRequester extends PageDataRequester<SGroupInfo> {

    protected final SUser user;
    /**
     * Course ids of the student; only AuditionRequester reads them, and there null or empty means
     * no restriction.
     */
    protected final List<String> courses;

    UserGroupRequester(BaseActivity activity, SUser user, List<String> courses) {
        super(activity);
        this.user = user;
        this.courses = courses;
    }

    @Override
    public void load(int pageIndex, int pageSize, RequestParams params, ArrayReceiver<SGroupInfo> receiver) {
        // user must be non-null here, as its userId is read on every page.
        loadGroups(pageIndex, pageSize, params, user.userId, receiver);
    }

    static class Creator implements iActivityListenerCreator<PageDataRequester<SGroupInfo>> {
        final SUser user;
        final List<String> courses;
        final boolean audition;

        Creator(SUser user, List<String> courses, boolean audition) {
            this.user = user;
            this.courses = courses;
            this.audition = audition;
        }

        @Override
        public PageDataRequester<SGroupInfo> create(ActivityResultHost host) {
            BaseActivity activity = host.getActivity();
            // True gives an AuditionRequester, false an AssignClassRequester; both get the same
            // student and course ids.
            return audition ? new AuditionRequester(activity, user, courses) : new AssignClassRequester(activity, user, courses);
        }
    }
}
