package com.quanevan.tyty.inst.ui.common;

/**
 * The content styles of a list page (RightBaseLayout.createContent).
 */
public interface iRightBaseViewListener {
    enum eContentStyle {
        /** A pull-to-refresh list. */
        ePullToRefreshList,
        /** A pull-to-refresh grid. */
        ePullToRefreshGrid,
        /** A list without pulling. */
        eSimpleList
    }
}
