/*
 * Keeps a set of picked days as zero-padded "yyyy-MM-dd" strings. Taps on a CalendarView fill the
 * set through toggleDate, and after each change the set is shown, sorted, in a text line. Confirm
 * refuses an empty set with a toast; otherwise it passes the listener a copy of the set, then
 * clears the set and the text, and this handler does not dismiss the dialog. Cancel dismisses the
 * dialog before notifying the listener, which may be null.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.widget.CalendarView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.b.g;

/**
 * Picks several days on a calendar (or one, with single choice): a tap adds a day, a second tap
 * removes it. Confirm hands the picked days ("yyyy-MM-dd") to the listener.
 */
public class DatePickerDialog extends BaseDialog2 {

    public interface OnDatesSelectedListener {
        void onDatesSelected(HashSet<String> dates);

        void onCancel();
    }

    private final HashSet<String> dates = new HashSet<>();
    private OnDatesSelectedListener listener;
    private TextView pickedView;
    private boolean singleChoice;

    public DatePickerDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_course_date_picker;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(g.c(R.string.title_xzskrq));
        CalendarView calendarView = findViewById(R.id.date_picker_calendar);
        pickedView = findViewById(R.id.date_picker_picked);
        // CalendarView counts months from 0, hence month + 1: month 0 and day 5 give "-01-05"
        // after the year.
        calendarView.setOnDateChangeListener((view, year, month, day) ->
                toggleDate(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)));
        setLeftButton(g.c(R.string.button_q_xiao), v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        });
        setRightButton(g.c(R.string.button_q_ding), v -> {
            if (dates.isEmpty()) {
                getActivity().showToast(g.c(R.string.title_xzskrq));
                return;
            }
            // A copy goes out because the set is cleared right after.
            if (listener != null) listener.onDatesSelected(new HashSet<>(dates));
            dates.clear();
            updatePicked();
        });
        updatePicked();
    }

    public void toggleDate(String date) {
        // In single choice, a new day first empties the set. Tapping the day already held skips
        // the clear, so the remove below drops it and nothing stays picked. For example, {a} with
        // a tap on b gives {b}, and a second tap on b gives {}.
        if (singleChoice && !dates.contains(date)) {
            dates.clear();
        }
        if (!dates.remove(date)) {
            dates.add(date);
        }
        updatePicked();
    }

    private void updatePicked() {
        // toggleDate may run before onCreate has found the view.
        if (pickedView == null) return;
        List<String> sorted = new ArrayList<>(dates);
        // Zero-padded dates sort as text in calendar order.
        Collections.sort(sorted);
        pickedView.setText(String.join("  ", sorted));
    }

    public void setListener(OnDatesSelectedListener listener) {
        this.listener = listener;
    }

    /** With single choice, a day picked replaces the day picked before. */
    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    /** The picked days as one text, earliest first ("yyyy-MM-dd", comma-separated). */
    public static String formatSelected(HashSet<String> dates) {
        List<String> sorted = new ArrayList<>(dates);
        Collections.sort(sorted);
        return String.join(",", sorted);
    }
}
