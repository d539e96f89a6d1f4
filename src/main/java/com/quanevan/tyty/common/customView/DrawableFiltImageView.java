/*
 * Swaps in a pressed drawable while a touch is held, or applies the pressed filter when none is
 * set, and puts the saved drawable back on up or cancel.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quanevan.tyty.common.tools.ViewDrawableUtils;

public class DrawableFiltImageView extends ColorFiltImageView {

    private Drawable actionDownDrawable;
    private Drawable savedBackground;

    public DrawableFiltImageView(Context context) {
        super(context);
    }

    public DrawableFiltImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableFiltImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-clickable view refuses DOWN, so it gets no further events of that gesture.
        if (!isClickable()) return false;

        // Returning true for every event keeps the whole gesture here. DOWN is not passed to the
        // superclass, while UP and CANCEL are.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (actionDownDrawable != null) {
                    savedBackground = ViewDrawableUtils.getDrawable(this);
                    ViewDrawableUtils.setDrawable(this, actionDownDrawable);
                } else {
                    ViewDrawableUtils.applyPressedFilter(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(event);
                // savedBackground is set only in the drawable branch of DOWN, so the filter path
                // restores nothing here.
                if (savedBackground != null) {
                    ViewDrawableUtils.setDrawable(this, savedBackground);
                }
                break;
        }
        return true;
    }

    public void setActionDownDrawable(Drawable drawable) {
        this.actionDownDrawable = drawable;
    }
}
