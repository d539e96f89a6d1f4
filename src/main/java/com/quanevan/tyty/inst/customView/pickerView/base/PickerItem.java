package com.quanevan.tyty.inst.customView.pickerView.base;

/**
 * One choice of a picker column: the text it shows.
 */
public interface PickerItem {
    String getPickerViewText();
}
