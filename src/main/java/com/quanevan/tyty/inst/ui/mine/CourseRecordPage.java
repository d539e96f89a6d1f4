/*
 * Tab page for one course, built around courseId. setupContent adds a CourseRecordTab as the
 * single tab and adds a skin button that opens LessonRecordActivity for this course's records.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabPage;
import com.quanevan.tyty.inst.ui.manage.LessonRecordActivity;
import com.quanevan.service.social.model.course.SPeriodSearchParam;
import com.quanevan.tyty.common.app.AppInitializer;

public class CourseRecordPage extends TabPage {

    /**
     * Created in setupContent, not in the constructor.
     */
    private CourseRecordTab recordPage;
    private ColorFiltButton recordButton;

    private String courseId;

    public CourseRecordPage(BaseActivity activity, String courseId) {
        super(activity);
        this.courseId = courseId;
    }

    /**
     * 课程PageView
     */
    @Override
    public void setupContent() {
        recordPage = new CourseRecordTab(getActivity(), courseId);
        // Registers the tab under the title_skjd label.
        addTab(R.string.title_skjd, recordPage);

        recordButton = addSkinButton(R.string.button_kjhz);
        // The click goes to onRecordClick through a method reference.
        recordButton.setOnClickListener(this::onRecordClick);
    }

    /**
     * 打开课程记录页
     */
    private void onRecordClick(View view) {
        // Opens the user's records of the course this page shows.
        SPeriodSearchParam param = new SPeriodSearchParam(AppInitializer.userSession.user.userId, null);
        // Narrows the search from all of the user's periods to the arranged course this page was
        // built for.
        param.setArrangeCourseId(courseId);
        LessonRecordActivity.startWithParam(getActivity(), AppInitializer.userSession.user.userId, param);
    }
}
