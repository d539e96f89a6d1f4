/*
 * Sets up a page with two tabs: a lesson summary tab and the arranged course list. Each tab gets
 * its own search button wired to that tab's filter handler. A leave-record button is added only
 * when AppInitializer reports independent leave support. setupContent has to create both tab views
 * before setupFilterButtons runs, because the buttons attach to those fields and call into them.
 */
package com.quanevan.tyty.inst.ui.course.arranged;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabPage;
import com.quanevan.tyty.inst.ui.course.AskOffRecordActivity;
import com.quanevan.tyty.inst.ui.manage.StudentLessonCollectView;

import solid.ren.skinlibrary.b.g;

public class ArrangedCourseTabPage extends TabPage {

    private StudentLessonCollectView summaryPage;
    private ArrangedCourseList courseListPage;

    public ArrangedCourseTabPage(BaseActivity bsActy) {
        super(bsActy);
    }

    @Override
    public void setupContent() {
        addTab(g.c(R.string.title_khhz), summaryPage = new StudentLessonCollectView(getActivity()));
        addTab(g.c(R.string.title_xykc), courseListPage = new ArrangedCourseList(getActivity()));
        setupFilterButtons();

        if(AppInitializer.hasLeaveIndependently()) {
            setupLeaveRecordButton();
        }
    }

    /**
     * 筛选
     */

    private void setupFilterButtons() {

        // Each button is tied to one subview by addButtonWithListener, and its click is forwarded
        // to that subview along with the button itself.
        ColorFiltButton sumFilterBtn = addButtonWithListener(summaryPage, R.string.button_s_suo, R.dimen.spinner_2_length_w);
        sumFilterBtn.setOnClickListener(v -> onSummaryFilterClick(sumFilterBtn, v));

        ColorFiltButton courseFilterBtn = addButtonWithListener(courseListPage, R.string.button_s_suo, R.dimen.spinner_2_length_w);
        courseFilterBtn.setOnClickListener(v -> onCourseFilterClick(courseFilterBtn, v));
    }

    private void onSummaryFilterClick(ColorFiltButton filterBtn, View v) {
        summaryPage.onFilterClick(filterBtn);
    }

    private void onCourseFilterClick(ColorFiltButton filterBtn, View v) {
        courseListPage.toggleFilter(filterBtn);
    }

    /**
     * 请假记录
     */

    private void setupLeaveRecordButton() {
        addSkinButton(R.string.button_leaverecord).setOnClickListener(v -> openLeaveRecord(v));
    }

    private void openLeaveRecord(View v) {
        AskOffRecordActivity.start(getActivity());
    }

}
