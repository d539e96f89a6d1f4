package com.quanevan.tyty.common.model.photoshow;

import android.view.View;

import com.quanevan.common.Utils.control.IControlView;

/**
 * The read (record bar) button; the photo-show player holds it as the bar's control.
 */
public class RecordBarControl implements IControlView {
    private final View button;

    public RecordBarControl(View button) {
        this.button = button;
    }
}
