/*
 * Recolours a view's background to match its state: each drawable-state change calls the static
 * filterBackground, which ColorFiltCheckBox also uses, and which picks one filter per state.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text whose background darkens while pressed and greys out while disabled.
 */
public class ColorFilterTextView extends AppCompatTextView {

    public ColorFilterTextView(Context context) {
        this(context, null);
    }

    public ColorFilterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorFilterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        filterBackground(this);
    }

    /**
     * Dims a view's background while it is disabled and darkens it while pressed.
     */
    static void filterBackground(View view) {
        Drawable background = view.getBackground();
        // A view without a background is left unchanged.
        if (background == null) {
            return;
        }
        // Disabled is checked first, so a disabled view that is held down still gets the light
        // grey veil rather than the dark one.
        if (!view.isEnabled()) {
            background.setColorFilter(Color.argb(120, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
        } else if (view.isPressed()) {
            background.setColorFilter(Color.argb(60, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            // Once neither disabled nor pressed, the filter is removed so the background returns
            // to its own colours.
            background.clearColorFilter();
        }
    }
}
