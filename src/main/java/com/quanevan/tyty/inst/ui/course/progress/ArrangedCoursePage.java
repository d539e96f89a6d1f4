/*
 * Shows an arranged course as a tabbed page with two tabs: a lecture list and an attendance
 * summary, each with its own header buttons. setupContent creates both subviews, wires buttons to
 * them and registers a page listener. The lecture list reports its count back through updateCount,
 * which rewrites the first tab's title. The start button toggles the list's edit mode and is
 * visible only while the lecture list tab is selected. Which buttons exist depends on the
 * session's manage permission and the course's open type.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.listener.PageSelectListener;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabPage;
import solid.ren.skinlibrary.b.g;

public class ArrangedCoursePage extends TabPage{

    private ColorFiltButton startButton;
    private ColorFiltButton attendButton;
    private CourseLectureList listPage;
    private final SArrangedCourse arrangedCourse;

    public ArrangedCoursePage(BaseActivity activity,
                              SArrangedCourse arrangedCourse) {
        super(activity);
        this.arrangedCourse = arrangedCourse;
    }

    @Override
    public void setupContent() {
        // Inside the anonymous PageSelectListener, this would mean the listener, so the page is
        // reached through this reference there and in the lambdas.
        ArrangedCoursePage self = this;

        // 增加课程列表界面

        listPage = new CourseLectureList(activity, arrangedCourse);
        listPage.setLectureCountListener(count -> self.updateCount(count));
        if ( AppInitializer.userSession.canManage()) {

            startButton = addSkinButton( R.string.button_s_chu);
            g.a(startButton, R.string.button_s_chu);
            startButton.setOnClickListener( v -> self.onStartClick(v));

        }

        if ( canAddAttend(arrangedCourse)) {
            // The null check adds the attend button at most once for this page object.
            if (attendButton == null) {
                attendButton = addButtonWithListener( listPage, R.string.button_x_zeng);
                attendButton.setOnClickListener(listPage.createAddClickListener());
            }
        }

        addTab(g.c(R.string.title_kjlb), listPage);

        // 添加出勤汇总界面

        String title = g.c(R.string.title_cqhz);
        CourseUserListFragment userList = new CourseUserListFragment(activity, arrangedCourse.id);
        userList.setSourceCourse(arrangedCourse.courseId, arrangedCourse.title);

        addTab(title, userList);
        TextView attendanceButton = addButtonWithListener(userList, R.string.button_cqb);
        addPageListener(new PageSelectListener() {
            @Override
            public void onSelected(View view, PageItem pageItem) {
                // startButton is null when the user cannot manage, and then the visibility change
                // is skipped.
                if ( self.startButton != null){
                    self.startButton.setVisibility( pageItem instanceof CourseLectureList ? View.VISIBLE : View.GONE );
                }
            }

            @Override
            public void onUnselected(View view, PageItem pageItem) {

            }
        });
        attendanceButton.setOnClickListener( v -> self.onAttendClick( v) );

    }

    private void updateCount(int count) {
        // A count of zero or less leaves the tab title as set in setupContent. Otherwise tab 0,
        // which is the lecture list because it was added first, gets the list title followed by
        // the formatted count. Its width is reset to wrap content so the view can widen to fit the
        // longer text.
        if ( count > 0) {
            TextView titleView = (TextView) getTabMenu().getItemView(0);
            titleView.setText(String.format("%s%s", g.c( R.string.title_kjlb ),
                    String.format(g.c(R.string.title_course_list_count), count) ) );
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.setLayoutParams(params);
        }
    }

    private void onStartClick(View v) {
        listPage.toggleEditMode();
        // editMode is read after the toggle, so the button text follows the new mode: one string
        // while editing, the other otherwise.
        g.a(startButton,
                listPage.editMode
                        ? R.string.button_q_xiao
                        : R.string.button_s_chu);
    }

    private void onAttendClick(View v) {
        LectureAttendActivity.start(activity, listPage.getCourse());
    }

    /**
     * Series courses never allow adding. For other courses, the result is whether the session can
     * manage.
     */
    private boolean canAddAttend(SArrangedCourse arrangedCourse) {
        if ( arrangedCourse.openType == eCourseOpenType.seriesCourses ){
            return false;
        }

        if ( !AppInitializer.userSession.canManage()) {
            return false;
        }

        return true;
    }
}
