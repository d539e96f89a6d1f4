package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tab menu of a page header: the top tab bar.
 */
public class TabMenu extends TabMenuTop {

    public TabMenu(Context context) {
        super(context);
    }

    public TabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The title view of the tab at index. */
    public View getItemView(int index) {
        return getTabView(index);
    }
}
