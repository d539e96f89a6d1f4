package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring that shows how much of a book has been played.
 */
public class CircularProgressView extends CircleProgressBar {
    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
