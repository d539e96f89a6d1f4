/*
 * A ConstraintLayout that hands its children layout params of its own nested LayoutParams type, so
 * code can cast a child's params to that type.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout for the app's scaled layouts.
 */
public class AutoConstraintLayout extends ConstraintLayout {

    public AutoConstraintLayout(Context context) {
        super(context);
    }

    public AutoConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Its children's layout params (a ConstraintLayout's, under the name the screens cast to).
     */
    public static class LayoutParams extends ConstraintLayout.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * The covariant return type, together with the default-params override below, means params
     * built from XML or by default are all of the nested type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
