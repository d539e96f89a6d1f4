/*
 * Shows one Monday-to-Sunday week as seven equal cells, tracks a selected date as a yyyy-MM-dd
 * string, and moves the week by whole weeks or to today. CalendarAdapter owns the week: moveTo
 * rebuilds its seven Day entries, each with a fresh cell view. showDays then redraws the view from
 * them, re-attaches the click handlers and re-derives the selected index from selectedDate, so a
 * selection shows again when its week returns. setAdapter must run before any navigation method,
 * since all of them read the adapter.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A one-week calendar strip (Monday to Sunday): a tap selects a day and reports its date
 * (yyyy-MM-dd); the week can be moved back or forward, or to the week of today.
 */
public class LSCalendarView extends LinearLayout {

    public interface OnClickItemListener {
        /**
         * By default this calls onItemClick, so a listener may override either method; select only
         * ever calls onClickItem.
         */
        default void onClickItem(String date, int index) {
            onItemClick(date, index);
        }

        default void onItemClick(String date, int position) {
        }
    }

    /**
     * Brackets every week change made by previousWeek, nextWeek and goToToday: started before the
     * adapter moves, finished after the cells are redrawn.
     */
    public interface SwitchFinishListener {
        void onSwitchStarted();

        void onSwitchFinished();
    }

    /** The seven days shown, each with its cell view (which holds an item_day_flag mark). */
    public static class CalendarAdapter {
        public final List<Day> days = new ArrayList<>();
        private final Context context;
        /**
         * The Monday of the shown week, keeping the time of day of the date it was moved to;
         * moveWeeks counts from it.
         */
        private final Calendar monday = Calendar.getInstance();

        public CalendarAdapter(Context context) {
            this.context = context;
            moveTo(Calendar.getInstance());
        }

        void moveTo(Calendar date) {
            monday.setTime(date.getTime());
            // Days back to Monday, from Calendar's numbering (Sunday 1 .. Saturday 7): Monday
            // (2+5)%7 = 0, Wednesday (4+5)%7 = 2, Sunday (1+5)%7 = 6, so a Sunday belongs to the
            // week that began six days earlier.
            int offset = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            monday.add(Calendar.DAY_OF_MONTH, -offset);
            days.clear();
            Calendar day = (Calendar) monday.clone();
            for (int i = 0; i < 7; i++) {
                // Every move builds new cell views and drops the old ones, so showDays must set
                // the click handlers and the selection mark again.
                days.add(new Day(FORMAT.format(day.getTime()), day.get(Calendar.DAY_OF_MONTH), createCell(day)));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        void moveWeeks(int weeks) {
            Calendar target = (Calendar) monday.clone();
            target.add(Calendar.DAY_OF_MONTH, 7 * weeks);
            moveTo(target);
        }

        private View createCell(Calendar day) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView dayText = new TextView(context);
            dayText.setGravity(Gravity.CENTER);
            dayText.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            cell.addView(dayText);
            View flag = new View(context);
            // Callers find the flag by this id in a day's view. It starts INVISIBLE, so it keeps
            // its 12 x 12 pixel space and showing it does not shift the day number.
            flag.setId(R.id.item_day_flag);
            flag.setBackgroundColor(Color.RED);
            flag.setVisibility(INVISIBLE);
            cell.addView(flag, new LayoutParams(12, 12));
            return cell;
        }
    }

    public static class Day {
        public final String date;
        public final int dayOfMonth;
        public final View view;

        Day(String date, int dayOfMonth, View view) {
            this.date = date;
            this.dayOfMonth = dayOfMonth;
            this.view = view;
        }
    }

    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private CalendarAdapter adapter;
    private OnClickItemListener clickListener;
    private SwitchFinishListener switchListener;
    private String selectedDate = FORMAT.format(Calendar.getInstance().getTime());
    /**
     * -1 while the selected date is outside the shown week.
     */
    private int currentIndex = -1;

    public LSCalendarView(Context context) {
        this(context, null);
    }

    public LSCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(CalendarAdapter adapter) {
        this.adapter = adapter;
        try {
            Calendar date = Calendar.getInstance();
            // Opens on the week holding the selected date, which is not necessarily today's week.
            date.setTime(FORMAT.parse(selectedDate));
            adapter.moveTo(date);
        } catch (java.text.ParseException ignored) {
            // an unreadable initial date keeps the current week
        }
        showDays();
    }

    /** The day selected when the calendar is shown (yyyy-MM-dd). */
    public void setInitialDate(String date) {
        if (date != null) {
            // Only setAdapter moves to this date, so a call after setAdapter changes no week, only
            // which day later redraws mark. A null keeps the current date.
            selectedDate = date;
        }
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.clickListener = listener;
    }

    public void setSwitchFinishListener(SwitchFinishListener listener) {
        this.switchListener = listener;
    }

    /** The index (0 Monday .. 6 Sunday) of the selected day in the shown week, or -1. */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void previousWeek() {
        switchWeeks(-1);
    }

    public void nextWeek() {
        switchWeeks(1);
    }

    public void showPreviousWeek() {
        previousWeek();
    }

    public void showNextWeek() {
        nextWeek();
    }

    public void backToToday() {
        goToToday();
    }

    public void goToToday() {
        if (switchListener != null) {
            switchListener.onSwitchStarted();
        }
        // showDays first re-derives the index from the old selected date. select then moves the
        // selection to today and notifies the click listener, which a plain week switch does not
        // do.
        adapter.moveTo(Calendar.getInstance());
        showDays();
        select(indexOf(FORMAT.format(Calendar.getInstance().getTime())));
        if (switchListener != null) {
            switchListener.onSwitchFinished();
        }
    }

    private void switchWeeks(int weeks) {
        if (switchListener != null) {
            switchListener.onSwitchStarted();
        }
        adapter.moveWeeks(weeks);
        showDays();
        if (switchListener != null) {
            switchListener.onSwitchFinished();
        }
    }

    private void showDays() {
        removeAllViews();
        for (int i = 0; i < adapter.days.size(); i++) {
            final int index = i;
            View cell = adapter.days.get(i).view;
            cell.setOnClickListener(v -> select(index));
            // Width 0 with weight 1 gives each of the seven cells an equal share of the row.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        currentIndex = indexOf(selectedDate);
        markSelected();
    }

    private int indexOf(String date) {
        for (int i = 0; i < adapter.days.size(); i++) {
            if (adapter.days.get(i).date.equals(date)) {
                return i;
            }
        }
        return -1;
    }

    private void select(int index) {
        // indexOf returns -1 when the date is not in the shown week; in that case nothing changes
        // and no one is notified.
        if (index < 0) {
            return;
        }
        currentIndex = index;
        selectedDate = adapter.days.get(index).date;
        markSelected();
        if (clickListener != null) {
            clickListener.onClickItem(selectedDate, index);
        }
    }

    private void markSelected() {
        for (int i = 0; i < adapter.days.size(); i++) {
            adapter.days.get(i).view.setSelected(i == currentIndex);
            // The selected cell gets both the selected state and a light blue background, and
            // every other cell is cleared, so at most one cell is marked.
            adapter.days.get(i).view.setBackgroundColor(i == currentIndex ? 0xFFBBDEFB : Color.TRANSPARENT);
        }
    }
}
