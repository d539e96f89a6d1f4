package com.quanevan.tyty.inst.ui.opw.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.quanevan.tyty.inst.R;

/**
 * The compact navigation bar, a small block in the corner of the teaching flow.
 */
public class CompactBottomMenu extends BottomMenu {
    public CompactBottomMenu(Context context, ViewGroup container) {
        super(context, container, R.layout.lesson_flow_bottom_menu_compact);
    }
}
