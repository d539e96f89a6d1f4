package com.quanevan.tyty.inst.ui.common.header;

/**
 * Told when the back button of a header is pressed (instead of going back).
 */
public interface OnHeaderBackListener {
    void onBack();
}
