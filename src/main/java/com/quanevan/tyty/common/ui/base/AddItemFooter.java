/*
 * Supplies the one add cell shown after a list's items. createView builds a centered TextView with
 * a bordered background sized by screen density, and tags it with this factory, so an adapter that
 * reads the row's tag as its holder gets this object. bindView does nothing, so the cell looks the
 * same at every position.
 */
package com.quanevan.tyty.common.ui.base;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.adapter.factory.HolderFactory;

/**
 * The "+ add" cell after a list's items (PullToRefreshPager.setFooter): a tap adds an item.
 */
public class AddItemFooter implements HolderFactory<AddItemFooter> {

    @Override
    public Class<AddItemFooter> getHolderClass() {
        return AddItemFooter.class;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        TextView cell = new TextView(inflater.getContext());
        float density = cell.getResources().getDisplayMetrics().density;
        // Twelve density-independent units in pixels, truncated; at density 2.0 this gives 24 px
        // top and bottom and 48 px at the sides.
        int pad = (int) (12 * density);
        cell.setPadding(pad * 2, pad, pad * 2, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setText("+ " + solid.ren.skinlibrary.b.g.c(com.quanevan.tyty.inst.R.string.button_t_jia));
        cell.setTextColor(0xFF1565C0);
        GradientDrawable border = new GradientDrawable();
        border.setColor(0xFFFFFFFF);
        // One density unit of stroke, truncated to int, so a density of 1.5 gives a 1 px border.
        border.setStroke((int) density, 0xFF1565C0);
        border.setCornerRadius(4 * density);
        cell.setBackground(border);
        cell.setTag(this);
        return cell;
    }

    @Override
    public void bindView(int position, Object data, AddItemFooter holder, boolean selected) {
    }
}
