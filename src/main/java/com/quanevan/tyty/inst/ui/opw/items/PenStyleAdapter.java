/*
 * List adapter for pen style choices that keeps one selected position and gives that row a
 * highlight background. The constructor fixes the usage tag: the no-argument one uses
 * item_pen_style with the zhihui tag, and the one taking a layout id uses the board tag. convert
 * uses the tag to choose which set of backgrounds to apply.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.PenStyleBean;

public final class PenStyleAdapter extends BaseQuickAdapter<PenStyleBean, BaseViewHolder> {

    /**
     * Either constructor always replaces this board default.
     */
    private PenManager.eStyleUsageTag usageTag = PenManager.eStyleUsageTag.board;

    public PenStyleAdapter() {
        super(R.layout.item_pen_style);
        usageTag = PenManager.eStyleUsageTag.zhihui;
    }

    public PenStyleAdapter(int layoutResId) {
        super(layoutResId);
        usageTag = PenManager.eStyleUsageTag.board;
    }

    /**
     * Selection starts at position 0. There is no bounds check, so a position past the list
     * matches no row and nothing is highlighted.
     */
    private int selectedPosition = 0;

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new selected rows redraw.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PenStyleBean item) {
        if (item == null || helper == null) {
            return;
        }
        // board usage and the other usages use different selection backgrounds
        if(usageTag == PenManager.eStyleUsageTag.board){
            helper.setText(R.id.pen_tv, item.getName());
            // The pen_img call gets false only for the row at layout position 0, and true for
            // every later row.
            helper.a(R.id.pen_img,helper.getLayoutPosition()!= 0);
            if (selectedPosition == helper.getLayoutPosition()) {
                helper.c(R.id.pen_img_container,
                        R.drawable.bg_board_pen_style_select);
            } else {
                helper.c(R.id.pen_img_container,
                        R.drawable.bg_board_pen_style_no);
            }
            helper.a(R.id.pen_img,item.getImageRes());
        } else {
            helper.setText(R.id.pen_tv, item.getName());
            if (selectedPosition == helper.getLayoutPosition()) {
                helper.c(R.id.pen_img_container,
                        R.drawable.bg_pen_color_title_select);
            } else {
                // A non-board row that isn't selected passes 0 instead of a drawable id.
                helper.c(R.id.pen_img_container, 0);
            }
            helper.a(R.id.pen_img,item.getImageRes());
        }
    }
}
