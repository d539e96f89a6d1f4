package com.quanevan.tyty.inst.customView.pickerView;

import android.view.View;

import java.util.Date;

/**
 * The date picker's contract: the date that was confirmed.
 */
public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
