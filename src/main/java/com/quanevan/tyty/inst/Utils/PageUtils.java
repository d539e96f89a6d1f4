package com.quanevan.tyty.inst.Utils;

import android.view.View;

/**
 * The state of a clickable column header that opens a filter menu: dimmed while its menu is open,
 * and its arrow turned over (expanded) until the menu closes.
 */
public class PageUtils {
    private static final float DIMMED = 0.5f;

    public static void setAlpha(boolean menuOpen, View header) {
        header.setAlpha(menuOpen ? DIMMED : 1f);
    }

    public static void setExpanded(boolean expanded, View header) {
        header.setAlpha(expanded ? DIMMED : 1f);
        header.setSelected(expanded);
    }

    public static void setExpandState(boolean expanded, View header) {
        setExpanded(expanded, header);
    }

    public static void setArrowState(boolean expanded, View header) {
        setExpanded(expanded, header);
    }
}
