package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box (also used as a text button) whose background darkens while pressed and greys out
 * while disabled, like ColorFiltButton.
 */
public class ColorFiltCheckBox extends AppCompatCheckBox {

    public ColorFiltCheckBox(Context context) {
        this(context, null);
    }

    public ColorFiltCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public ColorFiltCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        ColorFilterTextView.filterBackground(this);
    }
}
