/*
 * A PageSwitcher that adds one way to listen: an OnPageSwitchListener, adapted to the switcher's
 * select and unselect callbacks.
 */
package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;

/**
 * The page switcher under the name the class course tabs use; its listener is told as
 * onPageSelected/onPageUnselected.
 */
public class TabPageManager extends PageSwitcher {

    public interface OnPageSwitchListener {
        void onPageSelected(View view, PageItem pageItem);

        void onPageUnselected(View view, PageItem pageItem);
    }

    public TabPageManager(ViewGroup container) {
        super(container);
    }

    /**
     * Each call adds another adapter rather than replacing one, so setting two listeners notifies
     * both.
     */
    public void setOnPageSwitchListener(final OnPageSwitchListener listener) {
        addOnSwitchListener(new OnSwitchListener() {
            @Override
            public void onSelected(View view, PageItem pageItem) {
                listener.onPageSelected(view, pageItem);
            }

            @Override
            public void onUnselected(View view, PageItem pageItem) {
                listener.onPageUnselected(view, pageItem);
            }
        });
    }
}
