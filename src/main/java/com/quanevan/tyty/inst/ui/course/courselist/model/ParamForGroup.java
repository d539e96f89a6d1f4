/*
 * Reacts to group selections made while scheduling a course. Parameter carries the course
 * arguments and optional tab titles, and its create method builds the listener for the host
 * activity. A single selection first requests lecture dates from CourseApi. It then either returns
 * the group as the activity result, for live-broadcast courses, or opens ScheduleToCourseActivity.
 * A multi-selection only returns a result for live-broadcast courses. A selection by title opens
 * scheduling with all the chosen groups. The paths that act then finish the activity.
 */
package com.quanevan.tyty.inst.ui.course.courselist.model;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.ScheduleToCourseActivity;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class ParamForGroup implements GroupSelectListener {
    private final BaseActivity activity;
    private final Parameter parameter;

    public static class Parameter implements iActivityListenerCreator<GroupSelectListener> {
        public SCourseArgu courseArgu;
        public List<String> titles;

        @Override
        public GroupSelectListener create(ActivityResultHost activityResultHost) {
            // The host activity must be a BaseActivity, or this cast throws.
            return new ParamForGroup((BaseActivity) activityResultHost.getActivity(), this);
        }
    }

    public ParamForGroup(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    public static iActivityListenerCreator<GroupSelectListener> createWithTitles(SCourseArgu courseArgu, List<String> titles) {
        Parameter parameter = new Parameter();
        parameter.courseArgu = courseArgu;
        parameter.titles = titles;
        return parameter;
    }

    /**
     * titles stays null here, so only creators made by createWithTitles can serve
     * onSelectGroupByTitle.
     */
    public static iActivityListenerCreator<GroupSelectListener> createFromCourse(SCourseArgu courseArgu) {
        Parameter parameter = new Parameter();
        parameter.courseArgu = courseArgu;
        return parameter;
    }

    @Override
    public void onSelectGroup(final SGroupInfo info) {

        // The group id and the course's lecture type go to the request. The reply is handled in
        // onGroupLoaded, which uses the response only for the check.
        ServiceLocator.CourseApi.getUserLecturesDate(info.id, parameter.courseArgu.lectureType,
                (userLecturesDateResponse, e) -> onGroupLoaded(info, userLecturesDateResponse, e));
    }

    private void onGroupLoaded(SGroupInfo info, UserLecturesDateResponse userLecturesDateResponse, Exception e) {
        // When the check fails, nothing more happens and the activity stays open.
        if (!ResponseChecker.check(activity, userLecturesDateResponse, e, g.c(R.string.description_p_ke), false, true)) {
            return;
        }

            // For live-broadcast courses, only the group list is filled in. It is returned under
            // the "paramGetGroupList" extra, and no course details are added.
            if (parameter.courseArgu.hasLiveBroadcast) {
                List<SGroupInfo> list = new ArrayList<>();
                list.add(info);
                ScheduleCourseParam param = new ScheduleCourseParam();
                Intent intent = new Intent();
                param.mGroupInfoLists = list;
                intent.putExtra("paramGetGroupList",param);
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                return ;
            }

        // Offline and both live types are scheduled as non-public with code 1. Public courses are
        // public with code 2, so no class name or id is set. Any other lecture type does nothing,
        // and the activity stays open.
        switch (parameter.courseArgu.lectureType) {
            case offline:
            case one_to_one_live:
            case one_to_many_live:
                scheduleCourse(info, false, parameter.courseArgu.hasGratis,1);
                break;
            case public_course:
                scheduleCourse(info, true, parameter.courseArgu.hasGratis,2);
                break;
        }
    }

    private void scheduleCourse(SGroupInfo info, boolean mIsPublic, boolean hasGratis, int classOrGroup) {
        // True only when the course's open type is seriesCourses.
        boolean isSmartClassroom = eCourseOpenType.seriesCourses.equals(parameter.courseArgu.openType);

        List<SGroupInfo> list = new ArrayList<>();
        list.add(info);
        ScheduleCourseParam param = new ScheduleCourseParam();
        param.mGroupInfoLists = list;
        param.mCourseId = parameter.courseArgu.id;
        param.mCourseName = parameter.courseArgu.title;
        //1 表示班级，此时把班级名称和id填上
        if (1==classOrGroup){
            param.mClassName =  info.title;
            param.mClassId = info.id;
        }
        param.mNumber = parameter.courseArgu.number;
        param.mLectureType = parameter.courseArgu.lectureType;
        param.isSmartClassroom = isSmartClassroom;
        // Scheduling from this listener is never for the whole school.
        param.mIsSchedule2AllSchool = false;
        param.hasGratis = hasGratis;
        param.mIsPublic = mIsPublic;
        // The activity is finished after the launch, so it is no longer on the back stack when
        // scheduling ends.
        ScheduleToCourseActivity.startWithParam(activity, param);

        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> infos) {

        // Without a live broadcast, a multi-selection does nothing.
        if (parameter.courseArgu.hasLiveBroadcast) {
            ScheduleCourseParam param = new ScheduleCourseParam();
            Intent intent = new Intent();
            param.mGroupInfoLists =infos;
            intent.putExtra("paramGetGroupList",param);
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onSelectGroupByTitle(List<SGroupInfo> infos, int index) {

        // The index selects the tab title. If it equals the title_freecourse string, hasGratis
        // becomes true. For example, with that title at index 1, choosing index 1 gives hasGratis
        // true and index 0 gives false. mIsPublic is true either way.
        String title = parameter.titles.get(index);
        boolean isPublic = g.c(R.string.title_freecourse).equals(title);
        boolean isSmartClassroom = eCourseOpenType.seriesCourses.equals(parameter.courseArgu.openType);
        ScheduleCourseParam param = new ScheduleCourseParam();
        param.mGroupInfoLists =infos;
        param.mCourseId = parameter.courseArgu.id;
        param.mCourseName = parameter.courseArgu.title;
        param.mNumber = parameter.courseArgu.number;
        param.mLectureType = parameter.courseArgu.lectureType;
        param.isSmartClassroom = isSmartClassroom;
        // The whole group list goes into one scheduling request, and no class name or id is set.
        param.mIsSchedule2AllSchool = false;
        param.hasGratis = isPublic;
        param.mIsPublic = true;
        ScheduleToCourseActivity.startWithParam(activity, param);


        if (activity != null) {
            activity.finish();
        }
    }
}
