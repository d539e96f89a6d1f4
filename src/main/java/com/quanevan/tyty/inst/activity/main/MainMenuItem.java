/*
 * Builds a menu card in code as a vertical layout: a frame holding the icon, with a badge pinned
 * to its top-end corner, and the title below. The getters hand out the three views so that callers
 * can set the image, the text and the badge.
 */
package com.quanevan.tyty.inst.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * One home menu card: an icon with a red-dot badge in its corner, over a title.
 */
public class MainMenuItem extends LinearLayout implements MenuItemEntry {
    private final ImageView imgv;
    private final TextView descTv;
    /**
     * Red-dot badge, hidden until a caller makes it visible.
     */
    private final TextView rdt;

    public MainMenuItem(Context context) {
        // For creation in code, with no XML attributes.
        this(context, null);
    }

    public MainMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The frame lets the badge overlap the icon instead of sitting beside it.
        FrameLayout iconFrame = new FrameLayout(context);
        imgv = new ImageView(context);
        iconFrame.addView(imgv, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rdt = new TextView(context);
        rdt.setBackgroundResource(R.drawable.shape_red_dot);
        // Opaque white text on the red-dot shape.
        rdt.setTextColor(0xFFFFFFFF);
        rdt.setVisibility(View.GONE);
        iconFrame.addView(rdt, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        descTv = new TextView(context);
        addView(descTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getImgv() {
        return imgv;
    }

    public TextView getDescTv() {
        return descTv;
    }

    public TextView getRdt() {
        return rdt;
    }
}
