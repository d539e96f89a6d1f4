/*
 * Binds icon resource ids into a grid and marks the icon at the selected position. Selection is
 * held as a single index that starts at 0.
 */
package com.quanevan.tyty.inst.ui.brushes.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.inst.R;

public final class BoardPictureAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Defaults to 0, so the first icon is marked from the start.
     */
    private int selectedPosition;

    public BoardPictureAdapter() {
        super(R.layout.item_board_polygon_picture);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        if (item == null || helper == null) {
            return;
        }
        helper.a(R.id.iv_icon, item.intValue());
        if (selectedPosition == helper.getLayoutPosition()) {
            helper.a(R.id.img_bg_select, true);
        } else {
            helper.a(R.id.img_bg_select, false);
        }
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    /**
     * Resets to 0, the same as the default. This marks the first icon again rather than leaving no
     * icon marked.
     */
    public final void clearSelection() {
        this.selectedPosition = 0;
        this.notifyDataSetChanged();
    }
}
