package com.quanevan.tyty.inst.ui.common.header;

import android.view.View;

import com.quanevan.tyty.inst.ui.common.LayoutListener;

/**
 * A screen's header made from a layout: the type the screens give their header, whichever kind
 * (WorkcellHeader, MultiTabHeader) they make.
 */
public abstract class CommonHeader extends LayoutListener {

    public CommonHeader(int layoutId) {
        super(layoutId);
    }

    /**
     * Adds a text button at the right end of the header.
     */
    public abstract View addRightButton(int textResId);
}
