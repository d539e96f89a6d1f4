package com.quanevan.tyty.inst.ui.course.dialog;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.base.PickerItem;

import java.util.Locale;

import solid.ren.skinlibrary.b.g;

/**
 * One choice of the weekly time picker: a weekday (1..7, -7 = every day), a start time or a
 * length, each as a number (weekday, minute of the day, minutes) with its label.
 */
public class PickScheduleCourseTime implements PickerItem {
    private final int value;
    private final String label;

    public PickScheduleCourseTime(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static PickScheduleCourseTime ofWeekday(int weekday, String label) {
        return new PickScheduleCourseTime(weekday, label);
    }

    /** A start time given in minutes from midnight. */
    public static PickScheduleCourseTime ofStartTime(int minutes) {
        return new PickScheduleCourseTime(minutes, formatClock(minutes));
    }

    /** A lesson length in minutes. */
    public static PickScheduleCourseTime ofDuration(int minutes) {
        return new PickScheduleCourseTime(minutes, minutes + g.c(R.string.description_f_zhong));
    }

    /** Minutes from midnight as "HH:mm", wrapping past midnight. */
    public static String formatClock(int minutes) {
        int m = toMinuteOfDay(minutes);
        return String.format(Locale.US, "%02d:%02d", m / 60, m % 60);
    }

    /** The "HH:mm" time a request carries. */
    public static String toTimeString(int minutes) {
        return formatClock(minutes);
    }

    public static int toMinuteOfDay(int minutes) {
        return ((minutes % 1440) + 1440) % 1440;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String getPickerViewText() {
        return label;
    }
}
