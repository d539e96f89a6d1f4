package com.quanevan.tyty.common.tools;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * The picture of a view (an image view's image, else its background), and the darker look of a
 * pressed view.
 */
public class ViewDrawableUtils {
    public static Drawable getDrawable(View view) {
        return view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
    }

    public static void setDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Shows the view's picture darkened, as pressed.
     */
    public static void applyPressedFilter(View view) {
        Drawable d = getDrawable(view);
        if (d != null) {
            Drawable pressed = d.mutate();
            pressed.setColorFilter(Color.argb(0x55, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            setDrawable(view, pressed);
        }
    }
}
