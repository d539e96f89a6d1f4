package com.quanevan.common.UI;

/**
 * A PageHost under the name the user's info page uses: showSubview shows a page over the current
 * one (push).
 */
public interface SubviewHost extends PageHost {

    default void showSubview(PageItem page) {
        push(page);
    }
}
