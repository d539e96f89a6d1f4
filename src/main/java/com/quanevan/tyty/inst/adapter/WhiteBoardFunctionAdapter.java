/*
 * Section adapter for whiteboard tool icons; headers bind nothing. Items draw model.icon in one of
 * two image views chosen by model.type. There are two selection slots: selectedId for type 1, and
 * selectedLineId shared by types 2 and 3, so picking one of those replaces the other's selection.
 * A tap records the selection, redraws the whole list so pressed states update, then notifies the
 * listener. The constructor's style argument picks the item layout.
 */
package com.quanevan.tyty.inst.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.WhiteBoardFunctionSpinnerStyle2;
import com.quanevan.tyty.inst.model.WhiteBoardFunctionEntity;
import com.quanevan.tyty.inst.model.WhiteBoardFunctionModel;

import java.util.List;

public class WhiteBoardFunctionAdapter extends BaseSectionQuickAdapter {


    public interface OnFunctionClickListener {
        void onItemClick(View view, int type, int id);
    }

    /**
     * Id of the selected type 1 tool, compared with model.id to draw the pressed state.
     */
    private int selectedId;
    /**
     * Shared by types 2 and 3; the last id set through either type wins.
     */
    private int selectedLineId;
    OnFunctionClickListener listener;

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeader(helper, (WhiteBoardFunctionEntity) item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (WhiteBoardFunctionEntity) item);
    }

    public WhiteBoardFunctionAdapter(List<WhiteBoardFunctionEntity> data, OnFunctionClickListener listener, WhiteBoardFunctionSpinnerStyle2.eStyle style) {
        // The couse style uses its own item layout; every other style uses the newstyle layout.
        // Headers always use the head layout.
        super(style == WhiteBoardFunctionSpinnerStyle2.eStyle.couse?R.layout.layout_item_white_board_function_couse:R.layout.layout_item_white_board_function_newstyle, R.layout.layout_item_white_board_function_head, data);
        this.listener = listener;
    }

    protected void bindItem(BaseViewHolder helper, WhiteBoardFunctionEntity entity) {
        final WhiteBoardFunctionModel model = entity.t;
        createIconView(helper, model).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is recorded only when a listener exists; with a null listener, taps
                // change nothing.
                if (listener != null) {
                    setSelectedId(model.type, model.id);
                    // A full refresh is needed so the previously pressed icon is rebound with its
                    // pressed state cleared.
                    notifyDataSetChanged();
                    listener.onItemClick(v, model.type, model.id);
                }
            }
        });
    }

    protected void bindHeader(BaseViewHolder helper, WhiteBoardFunctionEntity entity) {

    }

    /**
     * Only types 1, 2 and 3 are handled. Each case shows one image view, hides the other, and sets
     * pressed when the model's id matches its type's selection slot.
     */
    private View createIconView(BaseViewHolder holder, WhiteBoardFunctionModel model) {
        View itemView = null;
        switch (model.type) {
            case 1:
                itemView = holder.getView(R.id.iv_function_icon);
                holder.setImageResource(R.id.iv_function_icon, model.icon);
                // The pressed state serves as the selection highlight, compared against selectedId
                // for type 1.
                itemView.setPressed(selectedId == model.id);
                holder.getView(R.id.iv_function_line_icon).setVisibility(View.GONE);
                itemView.setVisibility(View.VISIBLE);
                break;
            case 2:
                itemView = holder.getView(R.id.iv_function_line_icon);
                holder.setImageResource(R.id.iv_function_line_icon, model.icon);
                itemView.setPressed(selectedLineId == model.id);
                holder.getView(R.id.iv_function_icon).setVisibility(View.GONE);
                itemView.setVisibility(View.VISIBLE);
                break;
            case 3:
                itemView = holder.getView(R.id.iv_function_icon);
                holder.setImageResource(R.id.iv_function_icon, model.icon);
                // Type 3 draws in the plain icon view but, like type 2, compares against
                // selectedLineId.
                itemView.setPressed(selectedLineId == model.id);
                holder.getView(R.id.iv_function_line_icon).setVisibility(View.GONE);
                itemView.setVisibility(View.VISIBLE);
                break;
        }
        return itemView;
    }

    /**
     * Types other than 1, 2 and 3 are ignored and leave both slots unchanged.
     */
    public void setSelectedId(int type, int id) {
        switch (type) {
            case 1:
                selectedId = id;
                break;
            case 2:
                selectedLineId = id;
                break;
            case 3:
                selectedLineId = id;
                break;
        }
    }

    /**
     * Returns -1 for unknown types. Because types 2 and 3 share a slot, after setSelectedId(3, 7)
     * a call to getSelectedId(2) also returns 7.
     */
    public int getSelectedId(int type) {
        switch (type) {
            case 1:
                return selectedId;
            case 2:
                return selectedLineId;
            case 3:
                return selectedLineId;

        }
        return -1;
    }
}
