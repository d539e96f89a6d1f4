/*
 * Binds gate-name cells for a cell-based list. The one row whose position equals selectedPosition
 * gets ls_color_orange bold text, and every other row gets black regular text.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

public class SwitchGateRvItem implements CellAdapter {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called. Changing
     * it redraws nothing, so the caller must rebind the affected rows.
     */
    private int selectedPosition = 0;
    private final int blackColor = g.a(R.color.black);
    private final int orangeColor = g.a(R.color.ls_color_orange);

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Object data) {
        bindGate((SwitchGateViewHolder) viewHolder,position, (String) data);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int layoutId) {
            return newViewHolder(parent,layoutId);
    }

    public SwitchGateViewHolder newViewHolder(ViewGroup parent, int layoutId) {
        return new SwitchGateViewHolder(parent, layoutId);
    }

    public void bindGate(SwitchGateViewHolder viewHoldder, int position, String data) {
        boolean selected = position == selectedPosition;
        // Style is reset on every bind because holders are reused and may still carry another
        // row's highlight.
        viewHoldder.gateText.setBackgroundColor(Color.TRANSPARENT);
        viewHoldder.gateText.setTextColor(selected ? orangeColor : blackColor);
        viewHoldder.gateText.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        viewHoldder.gateText.setText(data);
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }
}
