/*
 * Binds colour strings to swatches and marks the ones that match the selected colour. Matching is
 * by parsed colour value, not by list position. The constructor chosen sets the style tag, and the
 * tag decides how the swatch view is filled.
 */
package com.quanevan.tyty.inst.ui.brushes.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.inst.R;

public final class BoardColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Defaults to 0, so before setSelectedColor runs, an entry that parses to 0 (such as
     * "#00000000") is marked as selected.
     */
    private int selectedColor;


    private PenManager.eStyleUsageTag styleTag = PenManager.eStyleUsageTag.board;

    public BoardColorAdapter() {
        super(R.layout.item_board_bg);
    }

    public BoardColorAdapter(int layoutResId) {
        super(layoutResId);
        styleTag = PenManager.eStyleUsageTag.zhihui;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null || helper == null) {
            return;
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // hex value without a leading '#'.
        int color = Color.parseColor(item);
        if (styleTag == PenManager.eStyleUsageTag.board) {
            helper.b(R.id.img_bg, color);
            // Because matching is by value, two entries with the same colour are both marked.
            if (selectedColor == color) {
                helper.a(R.id.img_bg_select, true);
            } else {
                helper.a(R.id.img_bg_select, false);
            }
        } else {
            // In the zhihui style, the view at img_bg is cast to RoundImageView. A layout passed
            // to the second constructor must hold a RoundImageView at that id, or the cast fails.
            RoundImageView imageView = ((RoundImageView) helper.getView(R.id.img_bg));
            imageView.setFillColor(color);

            if (selectedColor == color) {
                helper.a(R.id.img_bg_select, true);
            } else {
                helper.a(R.id.img_bg_select, false);
            }
        }
    }

    public final void setSelectedColor(int color) {
        this.selectedColor = color;
        this.notifyDataSetChanged();
    }
}
