/*
 * Drives arranging a course for one student group. It checks the group's student count and lets
 * the user pick a course through SelectCourseActivity. If the picked course is a series, it asks
 * for a lecture type. It then loads the group's lecture dates and opens ScheduleToCourseActivity.
 * Control passes through callbacks: the course-selection result feeds onCourseSelected, the
 * lecture-type menu reports back through a FinishCallback2, and both paths end in
 * dispatchArrangeStep with step 4.
 */
package com.quanevan.tyty.inst.ui.course.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.ScheduleToCourseActivity;
import com.quanevan.tyty.inst.ui.group.GroupManageActivity;
import com.quanevan.tyty.inst.ui.group.SelectCourseActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class GroupCourseArranger {

    private final BaseActivity activity;
    private ArrangeListener listener;

    public GroupCourseArranger(BaseActivity activity) {
        this.activity = activity;
    }

    public void arrangeCourse(View popAt, SGroupInfo groupInfo) {
        // An empty or zero count goes to the warning dialog. For example "3" parses to 3 and goes
        // straight to course selection, while "0" or "" shows the dialog.
        boolean courseExist = !TextUtils.isEmpty(groupInfo.studentCount) && Integer.parseInt(groupInfo.studentCount)>0;
        if(!courseExist) {
            showNoStudentDialog(popAt, groupInfo);
        } else {
            chooseCourse(popAt, groupInfo);
        }
    }

    public void chooseCourse(View popAt, SGroupInfo groupInfo) {
        // The lambda captures popAt and groupInfo so the result can continue the same flow. The
        // result code is passed on, but onCourseSelected does not check it.
        SelectCourseActivity.startForGroup(activity.getActivityResultHandler(), groupInfo, (resultCode, data) -> onCourseSelected(popAt, groupInfo, resultCode, data));
    }

    private void onCourseSelected(View popAt, SGroupInfo groupInfo, int resultCode, Intent data) {
        // A null result or an empty course extra ends the flow silently, with no message to the
        // user.
        if(data==null) {
            return;
        }
        String courseData = data.getStringExtra("Course");
        if(TextUtils.isEmpty(courseData)) {
            return;
        };
        // The selected course arrives as JSON under the "Course" key and is parsed into
        // SCourseArgu, whose openType decides the next branch.
        SCourseArgu courseArgu = JsonUtils.fromJson(courseData, SCourseArgu.class);

        // Only series courses ask for a lecture type. Other courses keep whatever lectureType the
        // parsed JSON carried.
        if(eCourseOpenType.seriesCourses.equals(courseArgu.openType)) {
            chooseLectureType(popAt, courseArgu, groupInfo, (SCourseArgu argu) -> scheduleCourse(groupInfo, argu));
        }else {
            fetchLectures(groupInfo, courseArgu);
        }
    }

    private void scheduleCourse(SGroupInfo groupInfo, SCourseArgu argu) {
        fetchLectures(groupInfo, argu);
    }

    private void chooseLectureType(View popAt, SCourseArgu argu, SGroupInfo groupInfo, FinishCallback2<SCourseArgu> callback) {
        dispatchArrangeStep(popAt, argu, groupInfo, 3, callback);
    }

    /**
     * 根据step决定进行的操作
     */
    private void dispatchArrangeStep(View popAt, SCourseArgu argu, SGroupInfo groupInfo, int step, FinishCallback2<SCourseArgu> callback) {
        // Step 3 shows the lecture-type menu and waits for a tap, and step 4 loads lecture dates.
        // Any other step value does nothing.
        if (step == 3) {
            LSSheetMenu sheetMenu = new LSSheetMenu(activity, new String[]{
                    g.c(R.string.button_offline),
                    g.c(R.string.button_online_one_to_one),
                    g.c(R.string.button_online_one_to_many),
                    g.c(R.string.button_big_class_live)
            });
            sheetMenu.setStyle(LSSheetMenu.Style.itemStyle);
            // The two offsets are 180 dp and 5 dp, converted to pixels for the current screen
            // density.
            sheetMenu.show(popAt, AppInitializer.appRuntime.densityUtil.dpToPx(180), AppInitializer.appRuntime.densityUtil.dpToPx(5));

            sheetMenu.setOnItemClickListener((parent, view, position, id) -> {
                onLectureTypeSelected(argu, callback, parent, view, position, id);
            });
        } else if (step == 4) {
                // Both public_course and live count as public, which sends the result to the
                // group-list form of ScheduleToCourseActivity.
                boolean isPublicCourse = (argu.lectureType == eLectureType.public_course) || (argu.lectureType == eLectureType.live);
                boolean isSeriesCourse = (argu.openType == eCourseOpenType.seriesCourses);
                // Dates are requested for this group and the chosen lecture type. This branch uses
                // neither popAt nor callback, which is why fetchLectures can pass null for both.
                ServiceLocator.CourseApi.getUserLecturesDate(groupInfo.id, argu.lectureType,(UserLecturesDateResponse response, Exception e)-> onLecturesLoaded(isPublicCourse,groupInfo,argu, isSeriesCourse,response,e));
        }
    }

    private static void onLectureTypeSelected(SCourseArgu argu, FinishCallback2<SCourseArgu> callback, AdapterView parent, View view, int position, long id) {
        // Positions follow the order of the four labels built in dispatchArrangeStep. A position
        // outside 0 to 3 leaves argu unchanged and never calls the callback, so the flow stops
        // there.
        if (position == 0) {
            argu.lectureType = eLectureType.offline;
            callback.onFinish(argu);
        } else if (position == 1) {
            argu.lectureType = eLectureType.one_to_one_live;
            callback.onFinish(argu);
        } else if (position == 2) {
            argu.lectureType = eLectureType.one_to_many_live;
            callback.onFinish(argu);
        } else if (position == 3) {
            argu.lectureType = eLectureType.public_course;
            callback.onFinish(argu);
        }
    }


    private void onLecturesLoaded(boolean isPublicCourse, SGroupInfo groupInfo, SCourseArgu argu, boolean isSeriesCourse, UserLecturesDateResponse response, Exception e) {
        // The flow continues only when ResponseChecker accepts the response and exception;
        // otherwise no screen opens.
        if (ResponseChecker.check(activity, response, e, g.c(R.string.description_p_ke), false, true)) {
            if (isPublicCourse) {
                // Public courses wrap the single group in a one-element list, while other courses
                // pass the group's id and title directly.
                List<SGroupInfo> list = new ArrayList<>();
                list.add(groupInfo);
                ScheduleToCourseActivity.startWithGroupInfos(activity, list, argu.id, argu.title, argu.number, false, argu.lectureType, isSeriesCourse);
            } else {
                ScheduleToCourseActivity.start(activity, groupInfo.id, groupInfo.title, argu.id, argu.title, argu.number, false, argu.lectureType, isSeriesCourse);
            }

        }
    }

    private void fetchLectures(SGroupInfo groupInfo, SCourseArgu argu) {
        dispatchArrangeStep(null, argu, groupInfo, 4, null);
    }

    private void showNoStudentDialog(View popAt, SGroupInfo groupInfo){

        ConfirmDialog cDialog = new ConfirmDialog(activity);
        // When the language is eLan.ch the buttons use the normal button font dimension; every
        // other language uses the other dimension.
        cDialog.setButtonTextSize(AppInitializer.kidsSetting.language == eLan.ch ? R.dimen.text_button_normal_font : R.dimen.font_text_px_18);

        // The left button's label depends on regular mode. The same check decides below whether
        // tapping it opens group management.
        String leftText = AppInitializer.userSession.isRegularMode() ?
                g.c(R.string.button_q_xiao) : g.c(R.string.button_tjxy);

        cDialog.setTitle(g.c(R.string.title_t_shi))
                .setMessage(g.c(R.string.message_nouserinclass_topaike))
                .setPositiveButton(leftText, new ConfirmDialog.DialogClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // Outside regular mode this button opens GroupManageActivity for this
                        // group. In either mode it then dismisses the dialog.
                        if(!AppInitializer.userSession.isRegularMode()) {
                            activity.startActivity(GroupManageActivity.createIntent(activity,groupInfo));
                        }
                        cDialog.dismiss();
                    }
                })
                .setNegativeButton(g.c(R.string.button_continue_arranging), view->onContinueArranging(popAt, groupInfo, cDialog, view));
        cDialog.show();

        // This runs after show(). Outside regular mode cancelling is disabled, leaving the two
        // buttons as the way to proceed.
        if(!AppInitializer.userSession.isRegularMode()){
            cDialog.disableCancel();
        }
    }

    /**
     * Continuing reopens course selection even though the group has no students, the same path
     * arrangeCourse takes when students exist.
     */
    private void onContinueArranging(View popAt, SGroupInfo groupInfo, ConfirmDialog cDialog, View button) {
        chooseCourse(popAt, groupInfo);
        cDialog.dismiss();
    }

    public void setListener(ArrangeListener listener) {
        this.listener = listener;
    }

    public interface ArrangeListener {

    }
}
