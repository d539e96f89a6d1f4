package com.quanevan.tyty.inst.ui.course.dialog;

import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.b.g;

/**
 * Picks the start time and length of the lessons on the given days (setDates); with no days given
 * it also asks for the day. Confirm hands one ArrangeTime per day, in day order, to the callback.
 */
public class ArrangeTimePickerDialog extends BaseDialog2 {
    private final String title;
    private final List<String> dates = new ArrayList<>();
    private FinishCallback2<List<ArrangeTime>> callback;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private NumberPicker durationPicker;

    public ArrangeTimePickerDialog(BaseActivity activity, String title) {
        super(activity);
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_arrange_time_picker;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(title);
        datePicker = findViewById(R.id.arrange_time_date);
        timePicker = findViewById(R.id.arrange_time_start);
        timePicker.setIs24HourView(true);
        durationPicker = findViewById(R.id.arrange_time_duration);
        String[] durations = new String[48];
        for (int i = 0; i < durations.length; i++) {
            durations[i] = ((i + 1) * 5) + g.c(R.string.description_f_zhong);
        }
        durationPicker.setMinValue(0);
        durationPicker.setMaxValue(durations.length - 1);
        durationPicker.setDisplayedValues(durations);
        durationPicker.setValue(11);
        updateDateVisibility();
        setLeftButton(g.c(R.string.button_q_xiao), v -> dismiss());
        setRightButton(g.c(R.string.button_q_ding), v -> confirm());
    }

    public void setDates(HashSet<String> dates) {
        this.dates.clear();
        if (dates != null) {
            this.dates.addAll(dates);
            Collections.sort(this.dates);
        }
        updateDateVisibility();
    }

    public void setCallback(FinishCallback2 callback) {
        this.callback = callback;
    }

    private void updateDateVisibility() {
        if (datePicker != null) {
            datePicker.setVisibility(dates.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    private void confirm() {
        List<String> days = new ArrayList<>(dates);
        if (days.isEmpty()) {
            days.add(String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        }
        int start = timePicker.getHour() * 60 + timePicker.getMinute();
        int duration = (durationPicker.getValue() + 1) * 5;
        List<ArrangeTime> times = new ArrayList<>();
        for (String day : days) {
            times.add(toArrangeTime(day, start, duration));
        }
        dismiss();
        if (callback != null) {
            callback.onFinish(times);
        }
    }

    /**
     * A lesson on day ("yyyy-MM-dd") starting start minutes after midnight and lasting duration
     * minutes; weekday 1..7 is Monday..Sunday.
     */
    public static ArrangeTime toArrangeTime(String day, int start, int duration) {
        Calendar calendar = Calendar.getInstance();
        String[] parts = day.split("-");
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        int weekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        ArrangeTime time = new ArrangeTime(weekday, day, PickScheduleCourseTime.toTimeString(start), String.valueOf(duration));
        time.endTime = PickScheduleCourseTime.toTimeString(start + duration);
        return time;
    }
}
