package com.quanevan.tyty.inst.customView.pickerView.listener;

import android.view.View;

import com.quanevan.tyty.inst.customView.pickerView.base.PickerItem;

/**
 * Hears the choices confirmed in an options picker (null for an unused column).
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(PickerItem option1, PickerItem option2, PickerItem option3, View v);
}
