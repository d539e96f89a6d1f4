package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of segments (its child views, e.g. "accept" and "ignore"): a tap on a segment tells the
 * listener the segment's index.
 */
public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context) {
        super(context);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSegmentControlClick(index);
                }
            });
        }
    }

    public void setmOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }
}
