/*
 * Stand-in for uCrop's AspectRatioTextView (com.yalantis.ucrop.view.widget): a TextView showing a ratio's
 * title (or x:y), in the active colour while selected.
 */
package com.yalantis.ucrop.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yalantis.ucrop.model.AspectRatio;

public class AspectRatioTextView extends TextView {
    private AspectRatio aspectRatio;
    private int inactiveColor;

    public AspectRatioTextView(Context context) {
        this(context, null);
    }

    public AspectRatioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inactiveColor = getCurrentTextColor();
    }

    public void setActiveColor(int activeColor) {
        int[][] states = {{android.R.attr.state_selected}, {}};
        setTextColor(new ColorStateList(states, new int[]{activeColor, inactiveColor}));
    }

    public void setAspectRatio(AspectRatio ratio) {
        this.aspectRatio = ratio;
        String title = ratio.getAspectRatioTitle();
        if (title == null || title.isEmpty()) {
            title = (int) ratio.getAspectRatioX() + ":" + (int) ratio.getAspectRatioY();
        }
        setText(title);
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    /** The ratio as width / height (0 for the original). */
    public float getAspectRatioValue() {
        // This stub never swaps x and y, whereas uCrop's view flips the ratio (3:4 to 4:3) when a
        // selected item is asked for it again.
        if (aspectRatio == null || aspectRatio.getAspectRatioY() == 0) return 0f;
        return aspectRatio.getAspectRatioX() / aspectRatio.getAspectRatioY();
    }
}
