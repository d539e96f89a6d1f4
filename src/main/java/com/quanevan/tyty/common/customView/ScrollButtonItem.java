package com.quanevan.tyty.common.customView;

import android.view.View;
import android.view.ViewGroup;

/**
 * A TabItem under the name the screens give the buttons of a ScrollButtonsView.
 */
public class ScrollButtonItem extends TabItem {

    public ScrollButtonItem(ViewGroup container) {
        super(container);
    }

    public ScrollButtonItem(View container) {
        super(container);
    }
}
