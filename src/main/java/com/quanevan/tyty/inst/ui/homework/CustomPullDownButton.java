package com.quanevan.tyty.inst.ui.homework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * A text with an arrow after it that opens a pull-down menu: the arrow points down, and up (with
 * the text in the theme colour) while its menu is open.
 */
public class CustomPullDownButton extends LinearLayout {

    private final TextView textView;
    private final ImageView arrowView;
    private int textColor;
    private float arrowRotation;

    public CustomPullDownButton(Context context) {
        this(context, null);
    }

    public CustomPullDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setSingleLine(true);
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.ls_icon_arrow_down);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textColor = textView.getCurrentTextColor();
    }

    public void setButtonText(String text) {
        textView.setText(text);
    }

    public CharSequence getButtonText() {
        return textView.getText();
    }

    public void setButtonTextColor(int color) {
        textColor = color;
        textView.setTextColor(color);
    }

    public void setButtonTextSize(float px) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * The header look: the text in white on the header's background.
     */
    public void setButtonStyle() {
        setButtonTextColor(g.a(R.color.white));
    }

    public void setButtonEnabled(boolean enabled) {
        setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Replaces the arrow; rotation is the angle of its closed state.
     */
    public void setRightArrow(Drawable arrow, float rotation) {
        arrowView.setImageDrawable(arrow);
        arrowRotation = rotation;
        arrowView.setRotation(rotation);
    }

    /**
     * Open (menu shown) or closed: the arrow turns and the text takes the theme colour.
     */
    public void setButtonStatus(boolean open) {
        setButtonArrowStatus(open);
        textView.setTextColor(open ? g.a(R.color.ls_color_theme) : textColor);
    }

    public void setButtonArrowStatus(boolean up) {
        arrowView.setRotation(up ? arrowRotation + 180 : arrowRotation);
        setSelected(up);
    }
}
