/*
 * Binds string titles as a row of selectable tabs. The constructor used decides the visual style.
 * The no-argument constructor keeps the board style, and the layout-id constructor switches to the
 * zhihui style. In convert, the style and whether the row is the selected position choose the
 * background drawable and the text colour.
 */
package com.quanevan.tyty.inst.ui.brushes.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

public final class BoardBgTitleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first title appears selected before any call.
     */
    private int selectedPosition = 0;

    private PenManager.eStyleUsageTag styleTag = PenManager.eStyleUsageTag.board;
    public BoardBgTitleAdapter() {
        super(R.layout.item_board_bg_title);
    }

    /**
     * Any caller that supplies its own layout also gets the zhihui tag, which selects the
     * pen-colour drawables in convert.
     */
    public BoardBgTitleAdapter(int layoutResId) {
        super(layoutResId);
        styleTag = PenManager.eStyleUsageTag.zhihui;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (null == item || null == helper) {
            return;
        }

        helper.setText(R.id.tv_title, item);
        // In the board style, the selected tab uses bg_board_title_select with the white colour
        // resource. Other tabs use bg_board_title_no with ls_color_black.
        if (styleTag == PenManager.eStyleUsageTag.board) {
            if (selectedPosition == helper.getLayoutPosition()) {
                helper.c(R.id.tv_title, R.drawable.bg_board_title_select);
                helper.d(R.id.tv_title, g.a(R.color.white));
            } else {
                helper.c(R.id.tv_title, R.drawable.bg_board_title_no);
                helper.d(R.id.tv_title, g.a(R.color.ls_color_black));
            }
        } else {
            // In the zhihui style, the pen-colour title drawables are used instead. Unselected
            // text takes the ls_course_main_theme colour rather than black.
            if (selectedPosition == helper.getLayoutPosition()) {
                helper.c(R.id.tv_title, R.drawable.bg_pen_color_title_select);
                helper.d(R.id.tv_title, g.a(R.color.white));
            } else {
                helper.c(R.id.tv_title, R.drawable.bg_pen_color_title_no);
                helper.d(R.id.tv_title, g.a(R.color.ls_course_main_theme));
            }
        }

    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The full refresh rebinds both the previously selected tab and the newly selected one.
        this.notifyDataSetChanged();
    }
}
