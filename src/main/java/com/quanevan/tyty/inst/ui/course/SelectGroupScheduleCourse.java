package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a class picker does with the classes picked for a course. Passed to the picker in its
 * intent ("kActivityLisstenerCreator"); the picker creates the listener once it exists.
 */
public class SelectGroupScheduleCourse {

    /** The result code with which the picker returns the picked classes. */
    public static final int RESULT_GROUPS = 12;

    /** The classes the picker returns (IntentExtras.put / get). */
    public static class Groups implements Serializable {
        public List<SGroupInfo> groupInfos;

        public Groups() {
        }

        public Groups(List<SGroupInfo> groupInfos) {
            this.groupInfos = groupInfos;
        }
    }

    /**
     * Picking a class (or classes) goes on to scheduling the course's lessons for it
     * (ScheduleToCourseActivity); the picker closes.
     */
    public static iActivityListenerCreator<GroupSelectListener> createListenerCreator(String courseId, String courseTitle,
                                                                                    eLectureType lectureType, int lessonNumber,
                                                                                    boolean isSmartClassroom) {
        return host -> new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo group) {
                BaseActivity activity = host.getActivity();
                ScheduleToCourseActivity.start(activity, group.id, group.title, courseId, courseTitle, lessonNumber, false, lectureType, isSmartClassroom);
                activity.finish();
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groups) {
                BaseActivity activity = host.getActivity();
                ScheduleToCourseActivity.startWithGroupInfos(activity, groups, courseId, courseTitle, lessonNumber, false, lectureType, isSmartClassroom);
                activity.finish();
            }
        };
    }

    /**
     * Picking returns the classes (the tapped one, or all ticked ones in batch mode) to the screen
     * that opened the picker: result RESULT_GROUPS with Groups. lectureType and maxCount tell what
     * the classes are picked for; the picker's batch mode ("kCanBatchSelect") decides how many.
     */
    public static iActivityListenerCreator<GroupSelectListener> createListenerCreator(eLectureType lectureType, int maxCount) {
        return host -> new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo group) {
                List<SGroupInfo> groups = new ArrayList<>();
                groups.add(group);
                onSelectGroupList(groups);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groups) {
                BaseActivity activity = host.getActivity();
                Intent data = new Intent();
                IntentExtras.put(data, new Groups(new ArrayList<>(groups)));
                activity.setResult(RESULT_GROUPS, data);
                activity.finish();
            }
        };
    }
}
