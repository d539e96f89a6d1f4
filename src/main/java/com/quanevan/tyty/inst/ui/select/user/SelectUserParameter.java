package com.quanevan.tyty.inst.ui.select.user;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.course.ScheduleToCourseActivity;

/**
 * What the user picker is opened for, carried to it in the intent. For scheduling a course it
 * hands the picked user back (result code 12) with the class name the course is to get; for a
 * lecture (setCourseParam) it schedules the lecture to a new class of the picked teacher itself.
 */
public class SelectUserParameter implements iActivityListenerCreator<iSelectUserListener> {
    public static final int RESULT_USER_SELECTED = 12;
    public static final String EXTRA_CLASS_NAME = "kLiveNowDialogClassName";

    public enum eSelectorType {
        eSchduleCourseDelegate
    }

    public final eSelectorType selectorType;
    public String className;
    public String lectureId;
    public eLectureType lectureType;
    public int lectureCount;
    public boolean live;

    public SelectUserParameter(eSelectorType selectorType) {
        this.selectorType = selectorType;
    }

    /** A class named className, of lectureType, is to be made for the picked student. */
    public void setSelectClassParam(String className, eLectureType lectureType, int lectureCount, boolean live) {
        this.className = className;
        this.lectureType = lectureType;
        this.lectureCount = lectureCount;
        this.live = live;
    }

    /** The picked teacher is to give the lecture lectureId. */
    public void setCourseParam(String title, String lectureId, eLectureType lectureType, int lectureCount, boolean live) {
        this.className = title;
        this.lectureId = lectureId;
        this.lectureType = lectureType;
        this.lectureCount = lectureCount;
        this.live = live;
    }

    @Override
    public iSelectUserListener create(final ActivityResultHost host) {
        return (user, callback) -> {
            if (lectureId != null) {
                scheduleToNewClass(host.getActivity(), user);
                return false;
            }
            Intent intent = new Intent();
            IntentExtras.put(intent, user);
            intent.putExtra(EXTRA_CLASS_NAME, className);
            host.getActivity().setResult(RESULT_USER_SELECTED, intent);
            host.getActivity().finish();
            return true;
        };
    }

    /**
     * The lecture goes to a new class named className with the picked teacher in it: the class is
     * made, the teacher added, then the scheduling screen opens for it and the picker closes.
     */
    private void scheduleToNewClass(BaseActivity activity, SUser teacher) {
        activity.showLoading();
        ServiceLocator.groupService.createGroup(className, className, AppInitializer.userSession.campusInfo.code, null, (response, e) -> {
            if (!ResponseChecker.check(activity, response, e)) {
                activity.hideLoading();
                return;
            }
            String groupId = response.groupId != null ? response.groupId : response.group.id;
            ServiceLocator.groupService.addUserToGroup(groupId, teacher.userId, (result, e1) -> {
                activity.hideLoading();
                if (ResponseChecker.check(activity, result, e1)) {
                    ScheduleToCourseActivity.start(activity, groupId, className, lectureId, className, lectureCount, false, lectureType, live);
                    activity.finish();
                }
            });
        });
    }
}
