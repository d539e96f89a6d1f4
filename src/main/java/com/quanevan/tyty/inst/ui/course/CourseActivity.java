/*
 * Builds the course section as a left column of buttons, each paired with a page. Which pages
 * exist depends on the launch extras, the user's roles, whether a group was passed and whether the
 * app runs in non-finance mode. The static starters fill the extras. onCreate reads them, adds the
 * optional bottom bar with the remaining live time, then adds pages in a fixed order that the
 * index-based selectPage calls rely on. A page listener shows the header tools only while the
 * timetable page is current, and the first page shown is either the requested tag or index 0. The
 * live-time figure arrives later through a service callback.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.pages.PageEventListener;
import com.quanevan.common.app.eLan;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ScrollButtonItem;
import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.course.NFCourseTypeSubview;
import com.quanevan.tyty.inst.nonfinance.lessoncost.LessonTabsPage;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.course.arranged.ArrangedCourseTabPage;
import com.quanevan.tyty.inst.ui.course.courselist.CourseTypeSubview;
import com.quanevan.tyty.inst.ui.course.progress.CourseProgressSubview;
import com.quanevan.tyty.inst.ui.course.remark.RemarkListFragment;
import com.quanevan.tyty.inst.ui.course.remark.eRemarkFromType;
import com.quanevan.tyty.inst.ui.course.series.SeriesListPage;
import com.quanevan.tyty.inst.ui.course.timetable.AdminTimetableSubview;
import com.quanevan.tyty.inst.ui.course.timetable.CourseChargeActivity;
import com.quanevan.tyty.inst.ui.course.timetable.MyTimetableActivity;
import com.quanevan.tyty.inst.ui.course.timetable.StuTimetablePage;
import com.quanevan.tyty.inst.ui.course.timetable.TeacherTimetableView;
import com.quanevan.tyty.inst.ui.mine.MyCoursesSubview;

import solid.ren.skinlibrary.b.g;

public class CourseActivity extends SubviewSplitActivity {

    /**
     * Set only on entry 4, where the timetable page uses the teacher timetable view.
     */
    private TeacherTimetableView timetableSubview;
    /**
     * Set only for group teachers when no group is passed; their timetable button reopens this
     * page on today.
     */
    private StuTimetablePage teacherTimetableSubview;
    /**
     * True only for entry 1 when the subject config offers series courses. It decides whether the
     * series page is added and whether openSeriesCourses acts.
     */
    private boolean hasSeriesCourse;
    /**
     * Lets openSeriesCourses jump to the series page at most once.
     */
    private boolean seriesCourseOpened;
    /**
     * Assigned only when the bottom bar was inflated for users who can arrange courses.
     */
    private TextView surplusLiveTimeText;

    /**
     * Launch source from the fromCourse extra: startWithTab passes 1, startWithGroup passes 3,
     * startFromSource passes its argument, and an intent without the extra leaves 0. Entry 1
     * replaces the leading course-type page with the series and arrange pages; entry 4 uses the
     * teacher timetable view.
     */
    private int fromCourse;

    /**
     * 以课程入口查询班级课程集合入口
     */
    public static void startWithGroup(BaseActivity activity, SGroupInfo groupInfo, boolean showMyCourse) {
        // Only this starter passes a group. A group removes the timetable, progress, remark and
        // student lesson pages, and showMyCourse can also hide My courses.
        Intent intent = new Intent(activity, CourseActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        intent.putExtra("fromCourse", 3); //info 班级课程入口
        intent.putExtra("showMyCourse", showMyCourse);
        activity.startActivity(intent);
    }

    public static void startFromSource(BaseActivity activity, int fromType) {
        Intent intent = new Intent(activity, CourseActivity.class);
        intent.putExtra("fromCourse", fromType);
        activity.startActivity(intent);
    }

    public static void startWithTab(BaseActivity activity, String showPageTag) {
        Intent intent = new Intent(activity, CourseActivity.class);
        // Uses entry 1, together with a tag that onCreate selects in place of page 0.
        intent.putExtra("fromCourse", 1);
        intent.putExtra("showCourseTab", showPageTag);
        activity.startActivity(intent);
    }

    private SGroupInfo groupInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dims whatever lies behind this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LSLogUtils.point(ePreSetType.course.toString());
        groupInfo = (SGroupInfo) getIntent().getSerializableExtra("groupInfo");
        // Defaults to true, so only startWithGroup can turn off the My courses page.
        boolean showMyCourse = getIntent().getBooleanExtra("showMyCourse", true);
        fromCourse = getIntent().getIntExtra("fromCourse", 0);
        // 指定默认展示
        String courseTab = getIntent().getStringExtra("showCourseTab");

        if (1 == fromCourse && AppInitializer.subjectModelConfig.hasSeriesCourses()) {
            hasSeriesCourse = true;
        } else {
            hasSeriesCourse = false;
        }

        //二级左导航栏
        setLeftLayout(R.layout.view_left_button_list);
        // 底部直播收费与今日课程按钮
        if (AppInitializer.userSession.canArrangeCourses()) {
            // The bottom bar is inflated on demand from the stub, so the charge button, today
            // button and live-time text found below exist only in this branch.
            ViewStub vs = (ViewStub) findView(R.id.bottom_layout);
            vs.setLayoutResource(R.layout.layout_leftview_container);
            vs.inflate();
            ColorFiltButton button = (ColorFiltButton) findView(R.id.charege_note_btn);
            ImageView helpQn = (ImageView) findView(R.id.course_wh);
            setViewText(button, R.string.description_ls_live_charge_help_no);
            // The help mark shows only when the user has not hidden it and the config offers the
            // live charge instruction.
            if (!AppInitializer.userSession.isLiveChargeHelpHidden() && AppInitializer.subjectModelConfig.hasLiveChargeInstruction()) {
                helpQn.setVisibility(View.VISIBLE);
            } else {
                helpQn.setVisibility(View.GONE);
            }
            // 跳转到课程表模块
            ColorFiltButton todayCourseButton = (ColorFiltButton) findView(R.id.course_today_tea);
            setViewText(todayCourseButton, R.string.button_today_course);
            setHighlightStyle(todayCourseButton, false);
            todayCourseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyTimetableActivity.start(getActivity());
                }
            });
            setHighlightStyle(button, true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(CourseActivity.this, CourseChargeActivity.class));
                }
            });
            // The charge button and the live-time text both open the charge screen, and both take
            // their clickability from the same live charge config flag.
            button.setCanClickableWithoutAlpha(AppInitializer.subjectModelConfig.hasLiveChargeInstruction());
            // 剩余直播时长，点击进入课程收费
            surplusLiveTimeText = (TextView) findView(R.id.surplus_live_time_long_tv);
            setHighlightStyle(surplusLiveTimeText, true);
            surplusLiveTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(CourseActivity.this, CourseChargeActivity.class));
                }
            });
            surplusLiveTimeText.setClickable(AppInitializer.subjectModelConfig.hasLiveChargeInstruction());

            // Requested only here, so the callback always finds surplusLiveTimeText set.
            loadSurplusLiveTime();
        }

        ScrollButtonsView scrollButtonsView = (ScrollButtonsView) findViewById(R.id.scrollview);
        ScrollButtonItem buttonItem;

        // 课程类型
        if ((AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isManager() || AppInitializer.userSession.isOperator()) && 1 != fromCourse) {
            int typeNameResId = R.string.title_course_manage;
            if (AppInitializer.isNonFinance()) {
                typeNameResId = R.string.button_course_type;
            }
            addCourseTypeButton(scrollButtonsView, typeNameResId, groupInfo);
        }

        // Without a group, the timetable, series, arrange, progress and remark pages follow, in
        // this order.
        if (groupInfo == null) {
            if (AppInitializer.userSession.user.role != eGroupRole.groupTeacher) {
                // Entry 4 uses the teacher timetable view with its own click handling; every other
                // entry uses the admin timetable view under the same tag.
                if (fromCourse == 4) {
                    buttonItem = (ScrollButtonItem) scrollButtonsView.addMediumButton(this);
                    timetableSubview = new TeacherTimetableView(getActivity());
                    addPageWithClick(buttonItem, g.c(R.string.button_jgkb), "time_table_tag", timetableSubview, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Index 1 is the timetable's slot when the course-type page sits
                            // before it at 0; the view then jumps to today.
                            selectPage(1);
                            timetableSubview.showDate(DateUtils.instance.getToday());
                        }
                    });
                } else {
                    buttonItem = (ScrollButtonItem) scrollButtonsView.addLabeledButton(this, g.c(R.string.button_jgkb));
                    addPage(buttonItem, g.c(R.string.button_kcb), new AdminTimetableSubview(getActivity()), "time_table_tag");
                }
                // Binds the button's state view to the kUnFinishCourseNumber entry of lectureDots,
                // whichever timetable button style was chosen.
                AppInitializer.appRuntime.redDots.lectureDots.bind("kUnFinishCourseNumber", buttonItem.stateView);
            } else {
                buttonItem = (ScrollButtonItem) scrollButtonsView.addLabeledButton(this, g.c(R.string.button_wdkb));
                teacherTimetableSubview = new StuTimetablePage(this);
                addPageWithClick(buttonItem, g.c(R.string.button_kcb), "time_table_tag", teacherTimetableSubview, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Entry 1 has no course type tab in front, so the timetable is index 0.
                        // For admins, managers and operators on other entries, the course type
                        // tab takes 0 and the timetable moves to 1.
                        if(1 == fromCourse){
                            selectPage(0);
                        }else{
                            selectPage((AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isManager() || AppInitializer.userSession.isOperator()) ? 1 : 0);
                        }
                        teacherTimetableSubview.onDateSelected(DateUtils.instance.getToday());
                    }
                });
            }

            // 系列课程
            addSmartClassButton(scrollButtonsView);
            // 教务排课
            addArrangeButton(scrollButtonsView);

            // 上课进度
            addPage((ScrollButtonItem) scrollButtonsView.addSmallButton(this), g.c(R.string.button_skjd), new CourseProgressSubview(getActivity()), "course_progress_tag");

            // 课后点评
            int titleResId = R.string.button_khdp;
            // English gets the large button and other languages the medium one; the series button
            // makes the same choice.
            if (AppInitializer.kidsSetting.isEn()) {
                buttonItem = (ScrollButtonItem) scrollButtonsView.addLargeButton(this);
            } else {
                buttonItem = (ScrollButtonItem) scrollButtonsView.addMediumButton(this);
            }
            addPage(buttonItem, g.c(titleResId),
                    new RemarkListFragment(getActivity(), AppInitializer.userSession.user.userId, "", g.c(titleResId), eRemarkFromType.fromClass), "lecture_remark_tag");
        }

        // 学员课时
        if (groupInfo == null) {
            // Student lessons use LessonTabsPage in non-finance mode and ArrangedCourseTabPage
            // otherwise, under the same tag.
            buttonItem = (ScrollButtonItem) scrollButtonsView.addMediumButton(this);
            if (AppInitializer.isNonFinance()) {
                addPage(buttonItem, g.c(R.string.button_stu_course_lesson), new LessonTabsPage(getActivity()), "member_period_tag");
            } else {
                addPage(buttonItem, g.c(R.string.button_stu_course_lesson),
                        new ArrangedCourseTabPage(getActivity()), "member_period_tag");
            }
        }

        // 我的课程列表
        if (AppInitializer.userSession.isTeacher()
                && !(AppInitializer.userSession.hasManageMode()
                && AppInitializer.kidsSetting.isWebViewMainModeEnable
                && AppInitializer.kidsSetting.lastMainMode == eMainMode.manage)) {
            if (showMyCourse) {
                buttonItem = (ScrollButtonItem) scrollButtonsView.addSmallButton(this);
                addPageWithTitleRes(buttonItem, R.string.button_wdkc, new MyCoursesSubview(getActivity(), AppInitializer.userSession.user.userId, g.c(R.string.button_wdkc)));
            }
        }

        getPageManager().setPageEventListener(new PageEventListener() {
            @Override
            public void onPageChanged(PageItem pageItem) {
                // Compares page objects, so the header tools show only while the page registered
                // under time_table_tag is current.
                if (getPageManager().getCurrentPage() == getPageManager().getPage("time_table_tag")) {
                    setHeaderToolsVisible(true);
                } else {
                    setHeaderToolsVisible(false);
                }
            }
        });

        // A tag passed by startWithTab wins; otherwise the first page added is shown.
        if(TextUtils.isEmpty(courseTab)){
            // 默认选中第一页
            selectPage(0);
        } else {
            // 定位到指定标签页
            selectPageByTag(courseTab);
        }
    }

    private void addSmartClassButton(ScrollButtonsView scrollButtonsView) {
        // hasSeriesCourse requires entry 1, which adds no course-type page first, so without a
        // group the series page lands at index 1, right after the timetable.
        if (hasSeriesCourse) {
            ScrollButtonItem buttonItem;
            if (AppInitializer.kidsSetting.language == eLan.en) {
                buttonItem = (ScrollButtonItem) scrollButtonsView.addLargeButton(this);
            } else {
                buttonItem = (ScrollButtonItem) scrollButtonsView.addMediumButton(this);
            }
            String title = MainPageConfigHelper.getActionTitle(eMainItemActionType.seriesCourses);
            addPage(buttonItem, title, new SeriesListPage(getActivity(), title), "smart_class_tag");
        }
    }

    private void addArrangeButton(ScrollButtonsView scrollButtonsView) {
        // Arrange pages belong only to entry 1. Non-finance mode always gets the course-type page
        // there, while finance mode also needs the arrange permission.
        if (1 != fromCourse) {
            return;
        }
        if (AppInitializer.isNonFinance()) {
            addCourseTypeButton(scrollButtonsView, R.string.button_course_type, groupInfo);
            return;
        }
        if (AppInitializer.userSession.canArrangeCourses()) {
            addCourseTypeButton(scrollButtonsView, R.string.title_course_scheduling, groupInfo);
        }
    }

    public void openSeriesCourses() {
        // Page 1 is the series page in the entry-1 order, and the flag makes the jump happen only
        // on the first call.
        if (hasSeriesCourse && !seriesCourseOpened) {
            selectPage(1);
            seriesCourseOpened = true;
        }
    }

    private void addCourseTypeButton(ScrollButtonsView scrollButtonsView, int typeNameResId, SGroupInfo groupInfo) {
        ScrollButtonItem buttonItem = (ScrollButtonItem) scrollButtonsView.addSmallButton(this);
        BaseSubview subview;
        // The two modes use different subviews but share the arrange_course_tag tag, so
        // selectPageByTag finds either one.
        if (AppInitializer.isNonFinance()) {
            subview = new NFCourseTypeSubview(getActivity(), groupInfo);

        } else {
            subview = new CourseTypeSubview(getActivity(), groupInfo);
        }
        addPage(buttonItem, g.c(typeNameResId),
                subview, "arrange_course_tag");
    }


    private void loadSurplusLiveTime() {
        ServiceLocator.courseService.getSurplusCourseLesson(this::onSurplusLiveTimeLoaded);
    }

    private void onSurplusLiveTimeLoaded(SurplusCourseLessonResponse response, Exception e) {
        // Continues only when checkResponse accepts the response and the error.
        if (ResponseChecker.checkResponse(getActivity(), response, e, g.c(R.string.message_tst_get_live_time_long), false, true)) {
            boolean negativeValue = false;
            // The value is split as minutes into hours and minutes, and the sign is removed first
            // because Java's / and % keep it: -135 would give -2 and -15. Made positive, it gives
            // 2 hours and 15 minutes, and a single leading minus is added back. The response's
            // field is changed in place.
            if (response.available < 0) {
                response.available = -response.available;
                negativeValue = true;
            }
            String hourText = String.format(g.c(R.string.description_surplus_live_hour), response.available / 60);
            String minuteText = String.format(g.c(R.string.description_surplus_live_minute), response.available % 60);
            surplusLiveTimeText.setText((negativeValue ? "-" : "") + hourText + minuteText);
        }
    }

    /**
     * Registers the page under its tag and then sets the given listener on the button. Both
     * callers' listeners select the timetable page by index and move it to today.
     */
    private void addPageWithClick(ScrollButtonItem buttonItem, String title, String tag, PageItem page, View.OnClickListener listener) {
        addSubview(buttonItem, title, page, tag);
        buttonItem.setOnClickListener(listener);
    }

    private void addPageWithTitleRes(ScrollButtonItem buttonItem, int titleRes, PageItem page) {
        // Registered without a tag, unlike the other pages.
        addSubview(buttonItem, g.c(titleRes), page);
    }

    private void setHeaderToolsVisible(boolean visible) {
        // Does nothing when the header or its view is absent.
        if (getHeader() != null && getHeader().getView() != null) {
            getHeader().getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onNavigateBack() {
        // Routes the header's back action through onBackPressed, so that action also posts the
        // event below.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Posts event 42 with true on the app runtime's event bus before the default back handling
        // runs.
        AppInitializer.appRuntime.events.post(42, true);
        super.onBackPressed();
    }
}
