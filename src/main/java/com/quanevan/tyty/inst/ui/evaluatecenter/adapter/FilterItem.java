/*
 * Models one row of the filter popup in two kinds, told apart by getItemType. Type 0 holds a
 * title, value and hint, and calls its value listener on a tap unless read-only. Type 1 holds a
 * start and end date with a date listener. The factories are the only way to build one, and
 * bindValue and bindDate paint the current value or a light placeholder.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * A filter of the filter popup: a named value (read-only, or picked by a tap; type 0) or a date
 * range (type 1).
 */
public class FilterItem implements MultiItemEntity {
    public interface OnValueClickListener {
        void onValueClick(TextView valueView);
    }

    public interface OnSelectClickListener extends OnValueClickListener {
        void onSelectClick(TextView textView);

        /**
         * A select listener forwards onValueClick to onSelectClick, so select rows fit in the same
         * valueClickListener field and a caller never has to check which kind it holds.
         */
        @Override
        default void onValueClick(TextView valueView) {
            onSelectClick(valueView);
        }
    }

    public interface OnDateClickListener {
        void onStartDateClick(TextView textView);

        void onEndDateClick(TextView textView);
    }

    /**
     * 0 for label and select rows, 1 for date rows; it is set only by the factories, since the
     * constructor is private.
     */
    private final int itemType;
    public String title;
    public String value;
    public String hint;
    private boolean readOnly;
    public String startDate;
    public String endDate;
    public OnValueClickListener valueClickListener;
    public OnDateClickListener dateClickListener;

    private FilterItem(int itemType) {
        this.itemType = itemType;
    }

    public static FilterItem createLabelItem(String title, String value, String hint, boolean readOnly, OnValueClickListener listener) {
        FilterItem item = new FilterItem(0);
        item.title = title;
        item.value = value;
        item.hint = hint;
        item.readOnly = readOnly;
        item.valueClickListener = listener;
        return item;
    }

    public static FilterItem createSelectItem(String title, String value, String hint, OnSelectClickListener listener) {
        // A select row is a label row that is never read-only.
        return createLabelItem(title, value, hint, false, listener);
    }

    public static FilterItem createDateItem(String startDate, String endDate, OnDateClickListener listener) {
        FilterItem item = new FilterItem(1);
        item.startDate = startDate;
        item.endDate = endDate;
        item.dateClickListener = listener;
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** Clears what was picked (a read-only value stays). */
    public void reset() {
        // A read-only value is kept. Dates are always cleared, so a date row shows both default
        // labels again.
        if (!readOnly) {
            value = "";
        }
        startDate = "";
        endDate = "";
    }

    public void bindValue(TextView valueView) {
        // A null or empty value shows the hint in the light colour; otherwise the value appears in
        // the theme colour.
        valueView.setText(TextUtils.isEmpty(value) ? hint : value);
        valueView.setTextColor(g.a(TextUtils.isEmpty(value) ? R.color.ls_color_light : R.color.ls_color_theme));
    }

    public void bindDate(String date, TextView dateView, boolean start) {
        // With an empty date, start picks the start-date label and otherwise the end-date label.
        dateView.setText(TextUtils.isEmpty(date) ? g.c(start ? R.string.description_ksrq : R.string.description_jsrq) : date);
        dateView.setTextColor(g.a(TextUtils.isEmpty(date) ? R.color.ls_color_light : R.color.ls_color_theme));
    }
}
