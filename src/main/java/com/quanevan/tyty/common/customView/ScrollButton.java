package com.quanevan.tyty.common.customView;

import android.view.ViewGroup;

/**
 * A button of a ScrollButtonsView in its styled look (ScrollButtonsView.addStyledButton).
 */
public class ScrollButton extends ScrollButtonItem {

    /** The button's text. */
    public final android.widget.TextView label;

    public ScrollButton(ViewGroup container) {
        super(container);
        label = button;
    }
}
