package com.quanevan.tyty.inst.ui.select.group;

/**
 * Told whether the current selection can be confirmed (it differs from where it started).
 */
public interface ClickableListener {
    /** A listener overrides one of the three (or none); each leads to the next. */
    default void onSelectionChanged(boolean canConfirm) {
        onClickableChanged(canConfirm);
    }

    default void onClickableChanged(boolean canClick) {
        setConfirmClickable(canClick);
    }

    default void setConfirmClickable(boolean clickable) {
    }
}
