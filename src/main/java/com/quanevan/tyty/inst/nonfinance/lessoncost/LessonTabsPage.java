/*
 * Builds a two-tab page: the first tab lists per-student lesson totals and the second lists period
 * records. Each tab gets its own search button, which toggles filtering in that tab's view.
 */
package com.quanevan.tyty.inst.nonfinance.lessoncost;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabPage;

import solid.ren.skinlibrary.b.g;

/**
 *   机构版  学生课时 切页
 */
public class LessonTabsPage extends TabPage {

    public LessonTabsPage(BaseActivity context) {
        super(context);
    }

    @Override
    public void setupContent() {
        String totalsTitle = g.c(R.string.title_lesson_total);
        final UserPeriodListView querySignView = new UserPeriodListView(getActivity());
        addTab(totalsTitle, querySignView);


        String recordsTitle = g.c(R.string.title_xykc);
        final PeriodRecordListView lessonInfoView = new PeriodRecordListView(getActivity());
        addTab(recordsTitle, lessonInfoView);



        // The button passes itself to the list view so that view can flip the button's selected
        // state and label between search and cancel.
        final ColorFiltButton btnSearchUser = addTabButton(querySignView, R.string.button_s_suo, R.dimen.spinner_2_length_w);
        btnSearchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                querySignView.toggleFilter(btnSearchUser);
            }
        });

        // Uses the same label and width as the first button, but is attached to the records view
        // and calls its toggleSearch.
        final ColorFiltButton btnAddLesson = addTabButton(lessonInfoView, R.string.button_s_suo, R.dimen.spinner_2_length_w);
        btnAddLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonInfoView.toggleSearch(btnAddLesson);
            }
        });



    }
}
