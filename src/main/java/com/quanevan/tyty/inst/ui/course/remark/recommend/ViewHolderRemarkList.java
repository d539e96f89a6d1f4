/*
 * RecyclerView holder for one remark line: its text, a tick icon and an optional divider. bind
 * sets the text and divider and makes the icon match remark.isSelected. A tap flips the flag on
 * the data object, updates the icon, then notifies the listener, which in
 * RecommendRemarkListFragment adds the remark to the selection or removes it.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.remark.RecommendRemarkDet;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

public class ViewHolderRemarkList extends RecyclerView.ViewHolder {
    private ColorFilterTextView remarkTextView;
    private ImageView selectIcon;
    private View splitLine;

    public ViewHolderRemarkList(View remarkView) {
        super(remarkView);

        // The views are looked up once here and reused on every bind.
        remarkTextView =  remarkView.findViewById(R.id.cftvRemark);
        selectIcon = remarkView.findViewById(R.id.ivRemarkSelect);
        splitLine = remarkView.findViewById(R.id.vLineRemark);
    }

    public void bind(boolean isShowSplitLine, RecommendRemarkDet remark, OnRemarkSelectListener listener)
    {
        // The caller decides whether this line shows a divider.
        splitLine.setVisibility(isShowSplitLine?View.VISIBLE:View.GONE);

        remarkTextView.setText(remark.getContent());
        remarkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the listener runs, so the listener sees the new
                // state.
                remark.isSelected=!remark.isSelected;
                updateSelectIcon(remark.isSelected);
                listener.onRemarkSelected(remark);
            }
        });


        // The icon is set from the flag on every bind, so a recycled holder shows the correct
        // tick.
        updateSelectIcon(remark.isSelected);
    }

    /**
     * Called after each tap with the remark whose isSelected was just flipped.
     */
    public interface OnRemarkSelectListener {
        void onRemarkSelected(RecommendRemarkDet remark);
    }

    private void updateSelectIcon(boolean isSelected)
    {
        g.a(selectIcon, isSelected ? R.drawable.icon_square_select : R.drawable.icon_square_unselect);
    }
}
