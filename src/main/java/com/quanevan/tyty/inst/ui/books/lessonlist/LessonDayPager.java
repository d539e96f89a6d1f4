package com.quanevan.tyty.inst.ui.books.lessonlist;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Steps through the days of a serial homework with a previous and a next button; the title shows
 * the day and whether it has tasks. The listener hears each day that is selected.
 */
public class LessonDayPager {
    public interface OnDaySelectedListener {
        void onDaySelected(int index, int day);
    }

    private final View prevButton;
    private final View nextButton;
    private final TextView titleView;
    private final String titleFormat;
    private final List<Integer> days = new ArrayList<>();
    private final List<Boolean> hasTasks = new ArrayList<>();
    private int index;
    private OnDaySelectedListener listener;

    /**
     * @param dayCount    the days 1..dayCount, until setDays gives others
     * @param titleFormat the title of a day (a %d for the day); null is the default
     */
    public LessonDayPager(BaseActivity activity, View prevButton, View nextButton, TextView titleView, int dayCount,
                          String titleFormat, boolean selectFirst) {
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.titleView = titleView;
        this.titleFormat = titleFormat != null ? titleFormat : g.c(R.string.day_pager_title);
        for (int i = 1; i <= dayCount; i++) {
            days.add(i);
            hasTasks.add(false);
        }
        prevButton.setOnClickListener(v -> select(index - 1));
        nextButton.setOnClickListener(v -> select(index + 1));
        if (selectFirst) {
            index = 0;
        }
        refresh();
    }

    public void setDays(List<Integer> newDays) {
        days.clear();
        hasTasks.clear();
        days.addAll(newDays);
        for (int i = 0; i < newDays.size(); i++) {
            hasTasks.add(false);
        }
        index = Math.min(index, Math.max(0, days.size() - 1));
        refresh();
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.listener = listener;
    }

    public void setDayHasTasks(int dayIndex, boolean has) {
        if (dayIndex >= 0 && dayIndex < hasTasks.size()) {
            hasTasks.set(dayIndex, has);
            refresh();
        }
    }

    public int getSelectedIndex() {
        return index;
    }

    /** Selects the day at dayIndex (ignored outside the days) and tells the listener. */
    public void select(int dayIndex) {
        if (dayIndex < 0 || dayIndex >= days.size()) {
            return;
        }
        index = dayIndex;
        refresh();
        if (listener != null) {
            listener.onDaySelected(index, days.get(index));
        }
    }

    private void refresh() {
        prevButton.setEnabled(index > 0);
        nextButton.setEnabled(index < days.size() - 1);
        if (days.isEmpty()) {
            titleView.setText("");
            return;
        }
        String title = String.format(titleFormat, days.get(index));
        titleView.setText(hasTasks.get(index) ? title : title + g.c(R.string.day_pager_empty));
    }
}
