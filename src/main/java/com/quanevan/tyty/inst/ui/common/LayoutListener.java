package com.quanevan.tyty.inst.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of a screen built from a layout (a header, a title bar): the screen inflates it into
 * its slot with createView, then onViewCreated lets the piece find and set up its views.
 */
public class LayoutListener {

    private int layoutId;
    private View view;

    public LayoutListener(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Inflates the layout into parent (not attached) and calls onViewCreated.
     */
    public View createView(ViewGroup parent) {
        View created = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        bindView(created);
        return created;
    }

    /**
     * Takes an already inflated view of this layout and calls onViewCreated.
     */
    public void bindView(View view) {
        this.view = view;
        onViewCreated(view);
    }

    public void onViewCreated(View view) {
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return view == null ? null : view.getContext();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return view == null ? null : (T) view.findViewById(id);
    }
}
