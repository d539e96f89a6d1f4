package com.quanevan.tyty.common.customView;

import android.view.View;
import android.view.ViewGroup;

/**
 * A ScrollButtonItem under the name the book choice uses for its category tabs.
 */
public class TabItem extends ScrollButtonItem {

    public TabItem(ViewGroup container) {
        super(container);
    }

    public TabItem(View container) {
        super(container);
    }
}
