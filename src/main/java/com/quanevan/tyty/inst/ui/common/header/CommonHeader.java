package com.quanevan.tyty.inst.ui.common.header;

import com.quanevan.tyty.inst.ui.common.LayoutListener;

/**
 * A screen's header made from a layout: the type the screens give their header, whichever kind
 * (WorkcellHeader, MultiTabHeader) they make.
 */
public class CommonHeader extends LayoutListener {

    public CommonHeader(int layoutId) {
        super(layoutId);
    }
}
