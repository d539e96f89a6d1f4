/*
 * Hosts two ScheduleCourseView pages under tabs, one built with the Regular schedule type and one
 * with Calendar, for scheduling lessons to a class or a batch of groups. Each static launcher
 * packs a ScheduleCourseParam under "kParameter"; initTabs reads it back, builds both pages from
 * it, gives them either one class or a list of groups, and tracks the visible page in
 * currentFragment. The header's confirm button submits through whichever page is current, and
 * startForResult lets the caller receive the outcome through ActivityResultHost.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eScheduleCourseType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TabMenuTop;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;

import java.util.ArrayList;
import java.util.List;

public class ScheduleToCourseActivity extends HeaderTopMenuActivity {

    private ScheduleCourseView calendarFragment;
    private ScheduleCourseView regularFragment;
    /**
     * Points at whichever page's tab was last selected; confirm submits through it.
     */
    private ScheduleCourseView currentFragment;

    private ScheduleCourseParam courseParam;


    public static void start(Activity activity, String classID, String className, String courseScheduleId, String publicLectureId, int number, boolean isPublic, eLectureType lectureType, boolean isSmartClassroom) {
        Intent intent = new Intent(activity, ScheduleToCourseActivity.class);
        // Single-class launch: not private and with no added users.
        ScheduleCourseParam courseParam = new ScheduleCourseParam(classID, className, courseScheduleId, publicLectureId, number, isPublic, false, null, lectureType);
        courseParam.isSmartClassroom = isSmartClassroom;
        intent.putExtra("kParameter", courseParam);
        activity.startActivity(intent);
    }

    public static void startWithParam(BaseActivity activity, ScheduleCourseParam param) {
        Intent intent = new Intent(activity, ScheduleToCourseActivity.class);
        // Passes a caller-built parameter through unchanged.
        intent.putExtra("kParameter", param);
        activity.startActivity(intent);
    }


    public static void startWithGroupInfos(Activity activity, List<SGroupInfo> groupInfoList, String planId, String courseName, int numOfLessons, boolean isPublic, eLectureType lectureType, boolean isSmartClassroom) {
        Intent intent = new Intent(activity, ScheduleToCourseActivity.class);
        // Group-list launch, built with the group-list constructor instead of a single class.
        ScheduleCourseParam courseParam = new ScheduleCourseParam(planId, courseName, groupInfoList, numOfLessons, true, isPublic, lectureType);
        courseParam.isSmartClassroom = isSmartClassroom;
        intent.putExtra("kParameter", courseParam);
        activity.startActivity(intent);
    }

    public static void startForResult(ActivityResultHost host, String classID, String className, String publicLectureId, int number, boolean isPublic, boolean isPrivate, ArrayList<SUser> addUsers, ActivityResultHost.ActivityResultCallback callback, eLectureType lectureType, boolean isSmartClassroom) {
        Intent intent = new Intent(host.getHostActivity(), ScheduleToCourseActivity.class);
        // No course schedule id is passed in this variant, unlike start.
        ScheduleCourseParam courseParam = new ScheduleCourseParam(classID, className, null, publicLectureId, number, isPublic, isPrivate, addUsers, lectureType);
        courseParam.isSmartClassroom = isSmartClassroom;
        intent.putExtra("kParameter", courseParam);
        host.startActivityForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
    }


    private void initTabs() {

        // Title order must match the addTabView order below: index 0 is the Regular page, index 1
        // the Calendar page.
        String[] titleArray = {
                solid.ren.skinlibrary.b.g.c(R.string.description_glpk),
                solid.ren.skinlibrary.b.g.c(R.string.description_rlpk)
        };
        setTabTitles(titleArray);

        // The activity must be started through one of the launchers, since the parameter is used
        // at once without a check.
        this.courseParam = (ScheduleCourseParam) getIntent().getSerializableExtra("kParameter");

        // Both pages get the same param object, so the type is set just before each construction
        // and the shared object is left as Calendar afterwards.
        this.courseParam.mScheduleCourseType = eScheduleCourseType.Regular;
        regularFragment = new ScheduleCourseView(this, this.courseParam);
        this.courseParam.mScheduleCourseType = eScheduleCourseType.Calendar;
        calendarFragment = new ScheduleCourseView(this, this.courseParam);

        // Without batch selection each page gets one class and its person and user details; with
        // it, each gets the all-school flag and the group list.
        if (!this.courseParam.mCanBatchSelect) {
            regularFragment.setGroupInfo(this.courseParam.mClassId, this.courseParam.mClassName, this.courseParam.mScheduleToPerson, this.courseParam.mAddUsers, this.courseParam.mNumber, this.courseParam.mIsPublic);
            calendarFragment.setGroupInfo(this.courseParam.mClassId, this.courseParam.mClassName, this.courseParam.mScheduleToPerson, this.courseParam.mAddUsers, this.courseParam.mNumber, this.courseParam.mIsPublic);
        } else {
            final boolean isAllSchool = this.courseParam.mIsSchedule2AllSchool;
            regularFragment.setGroupInfos(this.courseParam.mIsSchedule2AllSchool, this.courseParam.mGroupInfoLists, this.courseParam.mNumber);
            calendarFragment.setGroupInfos(this.courseParam.mIsSchedule2AllSchool, this.courseParam.mGroupInfoLists, this.courseParam.mNumber);
        }

        addTabView(regularFragment);
        addTabView(calendarFragment);

        getTopMenuHeader().getTabMenu().setOnItemClickListener(new TabMenuTop.OnTabClickListener() {
            @Override
            public void onClick(View view, int index) {
                // Any index other than 0 selects the Calendar page.
                if (index == 0){
                    currentFragment = regularFragment;
                }else {
                    currentFragment = calendarFragment;
                }
                switchToPage(index);
            }
        });
        setCurrentTab(0);
        // Set directly so confirm has a target even if the user never taps a tab.
        this.currentFragment = this.regularFragment;

        {
            ColorFiltButton btn = getTopMenuHeader().addRightButton(R.string.button_q_ding);
            btn.setOnClickListener(this::onConfirmClick);
            ViewUtils.setEnabledStyle(btn, true);
        }
    }

    private void onConfirmClick(View view) {
        // The same mScheduleToPerson value goes to whichever page is current.
        this.currentFragment.onSubmit(this.courseParam.mScheduleToPerson);
    }


    @Override
    protected void onDestroy() {
        // Drops the page and parameter references once the activity is destroyed.
        super.onDestroy();
        regularFragment = null;
        calendarFragment = null;
        courseParam = null;
    }
}
