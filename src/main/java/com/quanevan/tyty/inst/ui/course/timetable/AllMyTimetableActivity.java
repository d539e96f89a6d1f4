/*
 * Week calendar screen for the user's own timetable. A StudentTimetableView fills the container
 * and follows the date tapped in the LSCalendarView. The header buttons jump to today or move a
 * week back or forward. Once at creation and after each week switch, the activity asks courseApi
 * for lesson dates between the first and last day in the calendar adapter. Each day with a lesson
 * gets a flag, except the selected day. Lifecycle calls are forwarded to the subview, and back or
 * destroy tears it down.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllMyTimetableActivity extends ViewBaseActivity {
    private LSCalendarView calendarView;
    /**
     * Dates from the last non-empty successful load, compared by string equality with each
     * calendar day's date.
     */
    private List<String> lessonDates = new ArrayList<>();
    private LSCalendarView.CalendarAdapter calendarAdapter;
    StudentTimetableView timetableSubview;

    public static void start(ActivityResultHost parent, ActivityResultHost.ActivityResultCallback resultCallback) {
        Intent intent = new Intent(parent.getContext(), AllMyTimetableActivity.class);
        parent.startForResult(intent, resultCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeaderLayout(R.layout.header_homeworklist);
        LSLogUtils.point(ePreSetType.schedule.toString());
        // 回今天
        ColorFiltButton btnToToday = (ColorFiltButton) this.findViewById(R.id.homeworklist_backtoday);
        btnToToday.setText(g.c(R.string.button_j_ri));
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

        timetableSubview = new StudentTimetableView(getBaseActivity(), true);
        timetableSubview.attachTo(getContainer());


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
        // calendarView is assigned only after the buttons' listeners are set; those listeners read
        // it only when tapped, so it is in place by then.
        calendarView = (LSCalendarView) this.findViewById(R.id.homeworklist_calendar_view);
        calendarAdapter = new LSCalendarView.CalendarAdapter(getBaseActivity());
        calendarView.setAdapter(calendarAdapter);


        calendarView.setOnClickItemListener(new LSCalendarView.OnClickItemListener() {
            @Override
            public void onClickItem(String date, final int index) {

                // markLessonDays runs again because which flag it hides depends on
                // calendarView.getCurrentIndex().
                timetableSubview.changeDate(date);
                markLessonDays();

            }
        });
        calendarView.setSwitchFinishListener(new LSCalendarView.SwitchFinishListener() {
            @Override
            public void onSwitchStarted() {

            }

            @Override
            public void onSwitchFinished() {
                // Reloaded only once the switch has finished, since loadLessonDates reads its
                // range from calendarAdapter.days.
                loadLessonDates();
            }
        });

        // 获取课表日期
        loadLessonDates();

    }

    private void loadLessonDates() {
        // The range is the first and last entry of calendarAdapter.days; the list must not be
        // empty, or get(0) throws IndexOutOfBoundsException.
        String firstDay = calendarAdapter.days.get(0).date;
        String lastDay = calendarAdapter.days.get(calendarAdapter.days.size() - 1).date;
        showLoading();
        ServiceLocator.courseApi.getLectureDates(firstDay, lastDay, new ServiceCallback() {

            @Override
            public void onFinish(Object result, Exception ex) {

                onDatesLoaded((UserLecturesDateResponse) result, ex);
            }

            public void onDatesLoaded(UserLecturesDateResponse response, Exception ex) {

                // hideLoading comes first, so the indicator from showLoading is cleared on success
                // and failure alike.
                hideLoading();
                if (ResponseChecker.check(response, ex, g.c(R.string.message_tst_get_has_lesson_dates))) {
                    // A null or empty lectureDates array leaves the previous lessonDates and flags
                    // in place; otherwise the list is replaced, not merged.
                    if (response.lectureDates != null && response.lectureDates.length > 0) {
                        if (lessonDates != null) {
                            lessonDates.clear();
                        }

                        lessonDates.addAll(Arrays.asList(response.lectureDates));
                        markLessonDays();
                    }
                }
            }
        });
    }

    /**
     * Example: days at indexes 0 to 6, current index 2, and lessonDates holding the dates of days
     * 2 and 4. Day 4's flag is shown, day 2's stays gone because it is selected, and the rest are
     * gone. When lessonDates is empty, no flag is touched. Each day is compared against every
     * lesson date.
     */
    private void markLessonDays() {
        if (lessonDates != null && lessonDates.size() != 0) {
            for (int i = 0; i < calendarAdapter.days.size(); i++) {
                View flagView = calendarAdapter.days.get(i).view.findViewById(R.id.item_day_flag);
                String dayDate = calendarAdapter.days.get(i).date;
                boolean hasLesson = false;
                for (String date : lessonDates) {
                    if (date.equals(dayDate) && i != calendarView.getCurrentIndex())
                        hasLesson = true;
                }
                flagView.setVisibility(hasLesson ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The countdown is cancelled and the view detached before the default back handling runs.
        if (timetableSubview != null) {
            timetableSubview.cancelDayCountDown();
            timetableSubview.detach();
        }
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (timetableSubview != null)
            timetableSubview.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timetableSubview != null)
            timetableSubview.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clearing the field makes the null checks in the other lifecycle methods skip the subview
        // from then on.
        if (timetableSubview != null) {
            timetableSubview.onDestroy();
            timetableSubview = null;
        }
        super.onDestroy();
    }
}
