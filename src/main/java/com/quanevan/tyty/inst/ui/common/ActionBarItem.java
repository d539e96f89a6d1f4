/*
 * Builds a list page's title bar: a title plus buttons and drop-downs stacked in a right-hand
 * area. The title is stored first and copied into the view once onViewCreated has found it. Every
 * add method puts its view into that right area and then makes the area visible, so onViewCreated
 * must run before any of them.
 */
package com.quanevan.tyty.inst.ui.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.inst.R;

/**
 * A title bar of a list page (R.layout.action_bar_item): a title and buttons on the right.
 */
public class ActionBarItem extends HeaderBar {

    /**
     * Kept so that a title given before the view exists still shows once onViewCreated runs.
     */
    private String title;
    private TextView titleView;
    private LinearLayout rightArea;

    /**
     * A title bar without a title.
     */
    public ActionBarItem() {
        this("");
    }

    public ActionBarItem(String title) {
        super(R.layout.action_bar_item);
        this.title = title;
    }

    public ActionBarItem(int titleResId) {
        this(solid.ren.skinlibrary.b.g.c(titleResId));
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        titleView = findView(R.id.action_bar_title);
        rightArea = findView(R.id.action_bar_right);
        titleView.setText(title);
    }

    public void setTitle(String title) {
        this.title = title;
        // Before onViewCreated there is no view yet; the stored title is applied there instead.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showRightArea() {
        // rightArea is found in onViewCreated, so this and every add method need that call to have
        // happened first.
        rightArea.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a drop-down text button (a SheetMenuControllerView), widthPx wide, on the right.
     */
    public SheetMenuControllerView addSpinner(int widthPx) {
        SheetMenuControllerView spinner = new SheetMenuControllerView(getContext());
        rightArea.addView(spinner, new LinearLayout.LayoutParams(widthPx, LinearLayout.LayoutParams.WRAP_CONTENT));
        showRightArea();
        return spinner;
    }

    public ColorFiltButton addButton(BaseActivity activity, String text) {
        // The cast picks the private overload, so the button is built with the activity as its
        // context rather than with getContext().
        return addButton((android.content.Context) activity, text);
    }

    private ColorFiltButton addButton(android.content.Context context, String text) {
        ColorFiltButton button = new ColorFiltButton(context);
        button.setText(text);
        button.setBackgroundResource(R.drawable.bg_btn_confirm);
        // Fully opaque white (alpha 0xFF) on the confirm background.
        button.setTextColor(0xFFFFFFFF);
        rightArea.addView(button);
        showRightArea();
        return button;
    }

    /**
     * A button on the right as wide as the dimension resource widthDimenRes.
     */
    @Override
    public ColorFiltButton addButton(String text, int widthDimenRes) {
        ColorFiltButton button = addButton(text);
        // Replaces the params that addView gave, so the width becomes the dimension converted to
        // whole pixels, with the height still wrapping the text.
        button.setLayoutParams(new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(widthDimenRes),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    // The names the screens call for addButton.

    @Override
    public ColorFiltButton addButton(String text) {
        return addButton(getContext(), text);
    }

    public ColorFiltButton addRightButton(String text) {
        return addButton(text);
    }

    public ColorFiltButton addItem(String text) {
        return addButton(text);
    }
}
