/*
 * A vertical LinearLayout, centred, that creates its own icon ImageView and label TextView in its
 * constructor. When inflated from a layout, it takes its label from android:text and its icon from
 * android:src. setmOnclick puts a single listener on the container and on both children, so a tap
 * anywhere fires it.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button made of an icon over a label.
 */
public class ImageTextContainer extends LinearLayout {
    /**
     * Both children are made in the constructor and never replaced, so the getters always return
     * the views that are on screen.
     */
    private final ImageView imageView;
    private final TextView textView;

    public ImageTextContainer(Context context) {
        this(context, null);
    }

    public ImageTextContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            CharSequence text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            // A resource reference is resolved with context.getText, which keeps styled text;
            // otherwise the raw attribute string is used, and a missing attribute leaves the label
            // empty.
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            textView.setText(textRes != 0 ? context.getText(textRes) : text);
            int srcRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            // Only a resource reference sets the icon; an absent android:src gives 0 and leaves
            // the image empty.
            if (srcRes != 0) {
                imageView.setImageResource(srcRes);
            }
        }
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /** Hides the icon (keeping its space) or shows it again. */
    public void setImageInvisible(boolean invisible) {
        imageView.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    /** Clicks on the icon or the label reach the listener. */
    public void setmOnclick(View.OnClickListener listener) {
        // The children get their own copy of the listener because they would otherwise handle the
        // tap themselves; the View passed to onClick is whichever of the three was tapped, not
        // always the container.
        setOnClickListener(listener);
        imageView.setOnClickListener(listener);
        textView.setOnClickListener(listener);
    }
}
