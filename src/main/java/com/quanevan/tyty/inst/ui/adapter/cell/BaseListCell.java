package com.quanevan.tyty.inst.ui.adapter.cell;

import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;

/**
 * A list row that shows its selection while binding (bindData's selected), so a later selection
 * change alone changes nothing.
 */
public abstract class BaseListCell implements AdapterCallback {

    @Override
    public void setSelected(boolean selected) {
    }
}
