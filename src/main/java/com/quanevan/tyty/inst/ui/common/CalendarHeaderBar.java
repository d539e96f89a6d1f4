package com.quanevan.tyty.inst.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanevan.tyty.inst.customView.LSCalendarView;

/**
 * A header bar holding a week calendar (LSCalendarView): a tap on a day reports that day, and so
 * does the day shown when the calendar opens.
 */
public class CalendarHeaderBar extends HeaderBar {

    private LSCalendarView calendarView;
    private LSCalendarView.CalendarAdapter adapter;
    private String initialDate;
    private LSCalendarView.OnClickItemListener clickListener;

    public CalendarHeaderBar() {
        super();
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        calendarView = new LSCalendarView(view.getContext());
        calendarView.setInitialDate(initialDate);
        calendarView.setOnClickItemListener(clickListener);
        adapter = new LSCalendarView.CalendarAdapter(view.getContext());
        calendarView.setAdapter(adapter);
        ((ViewGroup) view).addView(calendarView, 0, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        reportShownDay();
    }

    /**
     * The day selected when the calendar shows (yyyy-MM-dd).
     */
    public void setDate(String date) {
        initialDate = date;
        if (calendarView != null) {
            calendarView.setInitialDate(date);
        }
    }

    public void setOnClickItemListener(LSCalendarView.OnClickItemListener listener) {
        clickListener = listener;
        if (calendarView != null) {
            calendarView.setOnClickItemListener(listener);
            reportShownDay();
        }
    }

    /** Reports the selected day to the listener as a tap on it would. */
    private void reportShownDay() {
        int index = calendarView.getCurrentIndex();
        if (clickListener != null && index >= 0) {
            clickListener.onClickItem(adapter.days.get(index).date, index);
        }
    }

    /**
     * Shows the current week again with today selected (the click listener hears of it).
     */
    public void refresh() {
        backToToday();
    }

    public void backToToday() {
        if (calendarView != null) {
            calendarView.backToToday();
        }
    }
}
