/*
 * Lets the user pick a course from a GroupCourseListPage and then either hands the chosen course
 * back to the caller or, when a group was passed in, checks that group's lecture dates and opens
 * ScheduleToCourseActivity. The two static starters set the launch extras, and onCreate reads them
 * into fields before the views are built. Which path a selection takes depends on groupInfo and
 * the course's open type.
 */
package com.quanevan.tyty.inst.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.SerializeUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.ScheduleToCourseActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

// 为小组排课的课程选择类
public class SelectCourseActivity extends BaseActivity {

    /**
     * No group is passed here, so groupInfo stays null and any priced course the user picks is
     * returned to the caller rather than scheduled.
     */
    public static void startWithTitleOnly(ActivityResultHost host, boolean useTitleOnly, final ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(host.getContext(), SelectCourseActivity.class);
        intent.putExtra("kShowSelectOnlyTitle", useTitleOnly);
        host.startActivityForResult(intent, callback);
    }

    // 为指定小组选择课程并排课
    public static void startForGroup(ActivityResultHost host, SGroupInfo groupInfo, final ActivityResultHost.ActivityResultCallback callback) {
        // Sets the price flag to true and passes the group, so a non-series course goes on to the
        // lecture-date check.
        Intent intent = new Intent(host.getContext(), SelectCourseActivity.class);
        intent.putExtra("kCanSelectNoPirces", true);
        intent.putExtra("kGroupInfo", groupInfo);
        host.startActivityForResult(intent, callback);
    }

    private GroupCourseListPage courseListPage;
    private AutoRelativeLayout containerView;
    /**
     * Passed into the list page's constructor; false when the extra is absent.
     */
    private boolean canSelectNoPrices;
    /**
     * Null unless started through startForGroup; null means a selection is returned directly.
     */
    private SGroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_select);

        // The extras must be read before initViews, because the list page is built with
        // canSelectNoPrices.
        if (getIntent() != null) {
            boolean isShowSelectOnlyTitle = getIntent().getBooleanExtra("kShowSelectOnlyTitle", false);
            canSelectNoPrices = getIntent().getBooleanExtra("kCanSelectNoPirces", false);
            groupInfo = (SGroupInfo) getIntent().getSerializableExtra("kGroupInfo");

            // The title is replaced only when the flag is true; otherwise the layout's own title
            // stays.
            if (isShowSelectOnlyTitle) {
                TextView titleText = (TextView) findView(R.id.tv_course_select_title);
                titleText.setText(solid.ren.skinlibrary.b.g.c(R.string.title_select_course));
            }
        }
        initViews();

    }

    private void initViews() {
        ColorFiltImageView backBtn = (ColorFiltImageView) findView(R.id.iv_course_select_back);
        ColorFiltButton searchBtn = (ColorFiltButton) findView(R.id.search);
        ColorFiltButton sureBtn = (ColorFiltButton) findView(R.id.sure_btn);
        containerView = (AutoRelativeLayout) findView(R.id.rl_container);
        backBtn.setOnClickListener(v -> onBackClick(v));

        courseListPage = new GroupCourseListPage(getActivityHost(), searchBtn, true, canSelectNoPrices,  new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object item) {
                // A course whose coursePrices is null or empty is ignored without feedback, and
                // the click handler always returns false.
                SCourseArgu courseArgu = (SCourseArgu) item;
                // 只有带价格信息的课程才会被选中
                if (courseArgu.coursePrices != null && courseArgu.coursePrices.size() != 0) {
                    onCourseSelected(courseArgu);
                }
                return false;
            }
        });
        courseListPage.attachTo(containerView);
    }

    // 选择课程回调
    public void onCourseSelected(SCourseArgu course) {


        // 系列课程, 或者没有指定小组
        // 直接返回课程详情信息
        if (course.openType == eCourseOpenType.seriesCourses || groupInfo == null) {
            // The serialized course goes back under the "Course" key with result code 0, and the
            // activity closes.
            Intent intent = new Intent();
            intent.putExtra("Course", SerializeUtils.serialize(course));
            setResult(0, intent);
            finish();
        }
        // 否则加载当前课程的上课日期
        else {
            loadLectureDates(course);
        }

    }

    private void onBackClick(View v) {
        finish();
    }

    // -- 接口: 加载课程上课日期
    private void loadLectureDates(SCourseArgu course) {
        // Public and live lecture types take the group-list starter; every other type takes the id
        // and title starter.
        boolean useGroupList = false;
        if (course.lectureType == eLectureType.public_course || course.lectureType == eLectureType.live) {
            useGroupList = true;
        }
        boolean isSeriesCourses = false;
        // Only reached from the else branch of onCourseSelected, where series courses have already
        // been returned, so this stays false here.
        if (course.openType == eCourseOpenType.seriesCourses) {
            isSeriesCourses = true;
        }
        // Copied into final locals so the lambda below can capture them.
        final boolean finalUseGroupList = useGroupList;
        final boolean finalIsSeriesCourses = isSeriesCourses;
        // Paired with hideLoading at the start of the callback, which runs on both success and
        // failure.
        showLoading();
        // groupInfo is non-null here, because onCourseSelected returns the course when it is null.
        ServiceLocator.CourseApi.getLectureDates(groupInfo.id, course.lectureType, (response, exception) -> {
            onLectureDatesLoaded(finalUseGroupList, course, finalIsSeriesCourses, response, exception);
        });
    }

    private void onLectureDatesLoaded(boolean isUseGroupList, SCourseArgu course, boolean isSeriesCourses, UserLecturesDateResponse response, Exception error) {
        hideLoading();

        // If the check fails, the activity stays open so the user can pick again.
        if (ResponseChecker.isSuccess(this, response, error, solid.ren.skinlibrary.b.g.c(R.string.description_p_ke), false, true)) {
            // 为某一个小组排课
            if (isUseGroupList) {
                // A one-element list holding the current group, e.g. [groupInfo].
                List<SGroupInfo> list = new ArrayList<>();
                list.add(groupInfo);
                ScheduleToCourseActivity.startWithGroupInfos(this, list, course.id, course.title, course.number, false, course.lectureType, isSeriesCourses);
            } else {
                ScheduleToCourseActivity.start(this, groupInfo.id, groupInfo.title, course.id, course.title, course.number, false, course.lectureType, isSeriesCourses);
            }

            // Closes the picker after the schedule screen is launched, so leaving that screen does
            // not return here.
            SelectCourseActivity.this.finish();
        }

    }

}
