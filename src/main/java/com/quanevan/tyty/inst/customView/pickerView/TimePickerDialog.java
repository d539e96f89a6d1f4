/*
 * Offers two dialog pickers. The static show methods open the platform DatePickerDialog on today
 * or on a given day and report the chosen day to an OnTimeSelectListener as a Date at the start of
 * that day. An instance, given an options listener, lists one column of PickerItem labels and
 * reports the tapped item.
 */
package com.quanevan.tyty.inst.customView.pickerView;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;

import com.quanevan.tyty.inst.customView.pickerView.base.PickerItem;
import com.quanevan.tyty.inst.customView.pickerView.listener.OnOptionsSelectListener;

import java.util.Calendar;
import java.util.List;

/**
 * Pickers shown as dialogs: a date (today, or a given day) reported to an OnTimeSelectListener,
 * or one choice out of a list of options reported to an OnOptionsSelectListener.
 */
public class TimePickerDialog<T> {
    private final Context context;
    private OnOptionsSelectListener optionsListener;

    public TimePickerDialog(Context context) {
        this.context = context;
    }

    public static void show(Context context, String title, TimePickerView.OnTimeSelectListener listener) {
        Calendar today = Calendar.getInstance();
        // Passes today's year, zero-based month and day, so the dialog opens on the current date.
        showWithDate(context, title, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), listener);
    }

    /** month is zero-based, as in Calendar. */
    public static void showWithDate(Context context, String title, int year, int month, int day, TimePickerView.OnTimeSelectListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(context, (view, y, m, d) -> {
            Calendar picked = Calendar.getInstance();
            // Clearing first zeroes the time-of-day fields, so the reported Date is midnight of
            // the picked day in the default time zone rather than carrying the current clock time.
            picked.clear();
            picked.set(y, m, d);
            listener.onTimeSelect(picked.getTime(), view);
        }, year, month, day);
        // An empty or null title leaves the title as the platform dialog sets it.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    public TimePickerDialog<T> setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsListener = listener;
        return this;
    }

    /** Shows the first column's options; the other columns are not offered. */
    public void showOptions(List<? extends PickerItem> options1, List<? extends PickerItem> options2, List<? extends PickerItem> options3, String title) {
        // One label per item of the first list; the tapped position indexes that same list, so
        // labels and options stay aligned. An empty list yields a dialog with no entries.
        String[] labels = new String[options1.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options1.get(i).getPickerViewText();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(labels, (dialog, which) -> {
                    if (optionsListener != null) {
                        // Only the first option is filled; the second, the third and the view are
                        // passed as null.
                        optionsListener.onOptionsSelect(options1.get(which), null, null, null);
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
