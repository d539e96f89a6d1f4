package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The button that opens a drop-down menu (LSSheetMenu.attachTo): the chosen item's text and an
 * arrow that points up while the menu is open.
 */
public class SheetMenuControllerView extends LinearLayout {

    private final TextView textView;
    private final ImageView arrowView;

    public SheetMenuControllerView(Context context) {
        this(context, null);
    }

    public SheetMenuControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        addView(textView);
        arrowView = new ImageView(context);
        arrowView.setImageResource(com.quanevan.tyty.inst.R.drawable.icon_arrow);
        addView(arrowView);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int textResId) {
        textView.setText(solid.ren.skinlibrary.b.g.c(textResId));
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * A colour, or a colour resource of the current skin.
     */
    public void setTextColor(int colorOrResId) {
        boolean isRes = colorOrResId > 0 && (colorOrResId >>> 24) >= 0x01 && (colorOrResId >>> 24) <= 0x7f;
        textView.setTextColor(isRes ? solid.ren.skinlibrary.b.g.a(colorOrResId) : colorOrResId);
    }

    /**
     * The text size in pixels.
     */
    public void setTextSize(float sizePx) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    /**
     * The text size from a dimension resource.
     */
    public void setTextSize(int dimenResId) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenResId));
    }

    public void setspinnerIcon(int drawableResId) {
        arrowView.setImageResource(drawableResId);
    }

    public void setArrowUp(boolean up) {
        arrowView.setRotation(up ? 180 : 0);
    }
}
