package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that darkens while pressed and greys out while disabled.
 */
public class ColorFiltImageView extends AppCompatImageView {

    /**
     * Makes the view clickable again, leaving its look as it is (the argument is not used).
     */
    public void setClickableWithOutAlpha(boolean alpha) {
        setClickable(true);
    }

    public ColorFiltImageView(Context context) {
        this(context, null);
    }

    public ColorFiltImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorFiltImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (!isEnabled()) {
            setColorFilter(Color.argb(120, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
        } else if (isPressed()) {
            setColorFilter(Color.argb(60, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
