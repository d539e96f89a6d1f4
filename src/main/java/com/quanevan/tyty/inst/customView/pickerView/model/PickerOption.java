package com.quanevan.tyty.inst.customView.pickerView.model;

import com.quanevan.tyty.inst.customView.pickerView.base.PickerItem;

/**
 * A picker choice carrying a value: its index in the column, the value and its label.
 */
public class PickerOption<T> implements PickerItem {
    private final int index;
    private final T value;
    private final String label;

    public PickerOption(int index, T value, String label) {
        this.index = index;
        this.value = value;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String getPickerViewText() {
        return label;
    }
}
