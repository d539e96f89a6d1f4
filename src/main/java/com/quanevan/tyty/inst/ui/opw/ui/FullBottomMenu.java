package com.quanevan.tyty.inst.ui.opw.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.quanevan.tyty.inst.R;

/**
 * The full navigation bar, across the bottom of the teaching flow.
 */
public class FullBottomMenu extends BottomMenu {
    public FullBottomMenu(Context context, ViewGroup container) {
        super(context, container, R.layout.lesson_flow_bottom_menu_full);
    }
}
