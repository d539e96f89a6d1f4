/*
 * Inflates a navigation bar layout into a container and exposes its previous, next, page-text,
 * menu, gesture and pen-setting views to the teaching screen. Subclasses choose only the layout.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * The navigation bar under the teaching flow: previous, page "n/m", next, and the lesson menu.
 */
public abstract class BottomMenu {
    protected final View root;
    private final View prevButton;
    private final View nextButton;
    private final TextView pageText;
    private final View menuButton;
    private final View gestureButton;
    private final View penSettingButton;

    protected BottomMenu(android.content.Context context, ViewGroup container, int layoutRes) {
        // The container is emptied first, so building a new bar replaces any earlier one rather
        // than stacking them.
        container.removeAllViews();
        // The bar is inflated with the container as parent but not attached, so it gets that
        // parent's layout params and is then added explicitly.
        root = LayoutInflater.from(context).inflate(layoutRes, container, false);
        container.addView(root);
        prevButton = root.findViewById(R.id.flow_prev);
        nextButton = root.findViewById(R.id.flow_next);
        pageText = root.findViewById(R.id.flow_page);
        menuButton = root.findViewById(R.id.flow_menu);
        // The gesture and pen-setting views can be missing from a layout, which is why their
        // setters check for null. The other four views are used without a check.
        gestureButton = root.findViewById(R.id.flow_gesture);
        penSettingButton = root.findViewById(R.id.flow_pen_setting);
    }

    public View getPrevButton() {
        return prevButton;
    }

    public View getNextButton() {
        return nextButton;
    }

    public TextView getPageText() {
        return pageText;
    }

    public void setPrevVisible(boolean visible) {
        // INVISIBLE keeps the button's space, so the page text does not shift when the first or
        // last page hides a button.
        prevButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setNextVisible(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setGestureClickable(boolean clickable) {
        if (gestureButton != null) gestureButton.setClickable(clickable);
    }

    public void setPenSettingClickable(boolean clickable) {
        if (penSettingButton != null) penSettingButton.setClickable(clickable);
    }

    public void setOnMenuClickListener(View.OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }

    /**
     * Slides the bar down out of sight (and back, reversed) when the header folds.
     */
    public ObjectAnimator createAnimator() {
        // The height is read when the animator is created, so this must run after layout; before
        // that the height is 0 and the animation moves nothing.
        return ObjectAnimator.ofFloat(root, "translationY", 0, root.getHeight());
    }
}
