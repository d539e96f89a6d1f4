/*
 * Shows a score as five star characters that refresh recolours from the stored score. Each star's
 * click handler calls setStar with its own rating and notify on, so taps and code share one path
 * of clamping, recolouring and reporting with the bar's tag. Whether taps count is a field of this
 * class that the handlers read.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars for a score of 0..5. When clickable, a tap on star i sets the score to i+1
 * and tells the OnRatingListener (with the bar's tag).
 */
public class CustomRatingBar extends LinearLayout {

    public interface OnRatingListener {
        void onRating(Object tag, int rating);
    }

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = Color.parseColor("#FFB300");
    private static final int COLOR_OFF = Color.parseColor("#D0D0D0");

    private int star;
    private boolean clickable = true;
    private OnRatingListener listener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied in each loop pass so each handler keeps its own number: the third star (i=2)
            // always sets 3.
            final int rating = i + 1;
            TextView starView = new TextView(context);
            starView.setText("\u2605");
            starView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            starView.setPadding(4, 0, 4, 0);
            starView.setOnClickListener(v -> {
                if (!clickable) return;
                setStar(rating, true);
            });
            addView(starView);
        }
        // Runs after the stars exist, so the starting score 0 paints all five grey.
        refresh();
    }

    /**
     * Shows the score (clamped to 0..5); notify tells the listener as a tap would.
     */
    public void setStar(int rating, boolean notify) {
        // For example 7 becomes 5 and -2 becomes 0; the listener then gets the clamped value.
        star = Math.max(0, Math.min(STAR_COUNT, rating));
        refresh();
        if (notify && listener != null) {
            listener.onRating(getTag(), star);
        }
    }

    public int getStar() {
        return star;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only records the flag that the star handlers check; the superclass setter is not called.
        this.clickable = clickable;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        // Stars whose index is below the score light up: a score of 3 colours indices 0 to 2.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < star ? COLOR_ON : COLOR_OFF);
        }
    }
}
