package com.quanevan.tyty.inst.ui.select.group;

/**
 * Told whether the current selection can be confirmed (it differs from where it started).
 */
public interface ClickableListener {
    void onSelectionChanged(boolean canConfirm);
}
