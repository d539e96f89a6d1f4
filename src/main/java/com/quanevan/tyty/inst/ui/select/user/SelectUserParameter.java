package com.quanevan.tyty.inst.ui.select.user;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

/**
 * What the user picker is opened for, carried to it in the intent. For scheduling a course it
 * hands the picked user back (result code 12) with the class name the course is to get.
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
            Intent intent = new Intent();
            IntentExtras.put(intent, user);
            intent.putExtra(EXTRA_CLASS_NAME, className);
            host.getActivity().setResult(RESULT_USER_SELECTED, intent);
            host.getActivity().finish();
            return true;
        };
    }
}
