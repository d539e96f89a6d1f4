package com.quanevan.common.Utils;

import android.view.View;

import com.quanevan.tyty.common.ui.ClickFilter;

/**
 * A click listener that ignores clicks coming too fast after another (ClickFilter).
 */
public abstract class SafeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (ClickFilter.isClickAllowed()) {
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);
}
