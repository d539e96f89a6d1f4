/*
 * Binds each int[] item as a rounded background swatch and marks at most one row as selected. A
 * single value fills the swatch with one solid colour, and a longer array fills it with a linear
 * gradient. The selected row is tracked by list position.
 */
package com.quanevan.tyty.inst.ui.brushes.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.inst.R;

public final class BoardBgAdapter extends BaseQuickAdapter<int[], BaseViewHolder> {

    /**
     * -1 matches no layout position, so no swatch is marked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public BoardBgAdapter() {
        super(R.layout.item_board_bg);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, int[] item) {
        if (item == null || helper == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // An array such as {0xFFFF0000} gives solid red. An array such as {0xFFFF0000, 0xFF0000FF}
        // gives a gradient from red at the top to blue at the bottom.
        if (item.length == 1) {
            // 颜色值 , 设置 ARGB
            drawable.setColor(item[0]);
        } else {
            // 颜色渐变 , 渐变方向
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // 颜色渐变 , 颜色值集合
            drawable.setColors(item);
        }

        // 设置圆角
        drawable.setCornerRadius(com.zhy.autolayout.c.b_2.d(2));

        ((ImageView) helper.getView(R.id.img_bg)).setImageDrawable(drawable);
        // Selection follows the holder's position in the list, not the colours in the array.
        if (selectedPosition == helper.getLayoutPosition()) {
            helper.a(R.id.img_bg_select, true);
        } else {
            helper.a(R.id.img_bg_select, false);
        }
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        // Every row is rebound, so the old selected row is unmarked and the new one is marked.
        this.notifyDataSetChanged();
    }
}
