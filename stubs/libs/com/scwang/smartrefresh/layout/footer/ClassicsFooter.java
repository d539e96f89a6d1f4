/*
 * Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh.layout.footer): a footer with a
 * loading mark.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends TextView implements f {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setText("...");
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Empty here, so the text stays "..." in every state; the library's ClassicsFooter changes its
     * title with each state.
     */
    @Override
    public void onStateChanged(j layout, RefreshState oldState, RefreshState newState) {
    }
}
