/*
 * Week calendar screen backed by a TeacherTimetableView, using the same header layout and button
 * wiring as AllMyTimetableActivity. The subview is attached to the container and is told through
 * showDate which day the user taps. The today, previous-week and next-week buttons only move the
 * calendar. Unlike AllMyTimetableActivity, it loads no lesson dates, marks no days and forwards no
 * lifecycle calls to the subview.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import solid.ren.skinlibrary.b.g;

public class AllTimetablesActivity extends ViewBaseActivity {
    private LSCalendarView calendarView;
    private TeacherTimetableView timetableSubview;

    public static void start(Activity parent) {
        parent.startActivity(new Intent(parent, AllTimetablesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LSLogUtils.point(ePreSetType.school_schedule.toString());

        setHeaderLayout(R.layout.header_homeworklist);
        ColorFiltButton btnToToday = (ColorFiltButton) this.findViewById(R.id.homeworklist_backtoday);
        btnToToday.setText(g.c(R.string.button_j_ri));
        // This listener and the week buttons' listeners read calendarView, which is assigned
        // further down; they only run on a tap, after onCreate has set it.
        btnToToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.goToToday();
            }
        });

        findView(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // The subview is attached before the calendar listener is set, so it already exists when
        // the first tap calls showDate.
        initTimetableSubview();

        ColorFiltImageView lastWeekButton = (ColorFiltImageView) findViewById(R.id.homeworklist_lastweek_btn);
        final ColorFiltImageView nextWeekButton = (ColorFiltImageView) findViewById(R.id.homeworklist_next_week_btn);
        lastWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.previousWeek();
            }
        });
        nextWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.nextWeek();
            }
        });
        calendarView = (LSCalendarView) this.findViewById(R.id.homeworklist_calendar_view);
        // The adapter is passed inline with no reference kept, since nothing in this class reads
        // its days.
        calendarView.setAdapter(new LSCalendarView.CalendarAdapter(getBaseActivity()));
        calendarView.setOnClickItemListener(new LSCalendarView.OnClickItemListener() {
            @Override
            public void onClickItem(String date, final int index) {

                timetableSubview.showDate(date);

            }
        });
    }

    private void initTimetableSubview() {
        timetableSubview = new TeacherTimetableView(getBaseActivity());
        timetableSubview.attachTo(getContainer());
    }


}
