/*
 * Builds a cell once, with an optional icon above a title. The factory is its own holder: the
 * cell's tag is the factory, so the pager's tag check passes and calls bindView, which changes
 * nothing.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.adapter.factory.HolderFactory;

/**
 * Cells that are not items of a list: an icon over a title (e.g. "create a class" after a class
 * grid, PullToRefreshPager.setFooter).
 */
public class ListItemFactory implements HolderFactory<ListItemFactory> {

    private final int iconResId;
    private final String title;

    private ListItemFactory(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public static ListItemFactory createItem(int iconResId, String title) {
        return new ListItemFactory(iconResId, title);
    }

    @Override
    public Class<ListItemFactory> getHolderClass() {
        return ListItemFactory.class;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(inflater.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // Twelve dp in px; at a density of 2.0 this is 24, and the cast drops any fraction.
        int pad = (int) (12 * cell.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        // An icon id of 0 leaves the cell with its title only.
        if (iconResId != 0) {
            ImageView icon = new ImageView(inflater.getContext());
            icon.setImageResource(iconResId);
            cell.addView(icon);
        }
        TextView text = new TextView(inflater.getContext());
        text.setText(title);
        text.setTextColor(0xFF333333);
        text.setGravity(Gravity.CENTER);
        cell.addView(text);
        // Tagging with this makes the tag match getHolderClass, so the pager's bind step accepts
        // the cell.
        cell.setTag(this);
        return cell;
    }

    /**
     * Nothing to bind: icon and title are fixed in createView, and the pager passes null data
     * here.
     */
    @Override
    public void bindView(int position, Object data, ListItemFactory holder, boolean selected) {
    }
}
