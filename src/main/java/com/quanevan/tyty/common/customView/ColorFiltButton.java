package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose background darkens while pressed and greys out while disabled.
 */
public class ColorFiltButton extends AppCompatButton {

    public ColorFiltButton(Context context) {
        this(context, null);
    }

    public ColorFiltButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ColorFiltButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAllCaps(false);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable background = getBackground();
        if (background == null) {
            return;
        }
        if (!isEnabled()) {
            background.setColorFilter(Color.argb(120, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
        } else if (isPressed()) {
            background.setColorFilter(Color.argb(60, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            background.clearColorFilter();
        }
    }

    /**
     * Enables or disables the button with its disabled look (greyed out).
     */
    public void setCanClickable(boolean clickable) {
        setEnabled(clickable);
        setAlpha(1f);
    }

    /**
     * Enables or disables clicks while keeping the enabled look.
     */
    public void setCanClickableWithoutAlpha(boolean clickable) {
        setClickable(clickable);
        setAlpha(1f);
    }

    /**
     * Applies the colour filter of the current state again (after the background or the
     * enabled state changed).
     */
    public void refresh() {
        drawableStateChanged();
        invalidate();
    }
}
