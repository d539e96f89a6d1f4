/*
 * Stand-in for SmartRefreshLayout's ClassicsHeader (com.scwang.smartrefresh.layout.header): a text header.
 * Its texts are the static fields the app sets under their obfuscated names: b while pulling, e once
 * released (and while refreshing).
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsHeader extends TextView implements g {
    /** Text while pulling down. */
    public static String b = "";
    /** Text once released to refresh. */
    public static String e = "";
    private boolean showLastTime = true;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setText(b);
    }

    /** setEnableLastTime: whether the time of the last refresh is shown. */
    public ClassicsHeader b(boolean enabled) {
        this.showLastTime = enabled;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(j layout, RefreshState oldState, RefreshState newState) {
        setText(newState == RefreshState.PullDownToRefresh ? b : e);
    }
}
