/*
 * Footer cell for a remark-group list that inflates an "add group" row and forwards taps on it to
 * the listener given in the constructor. It takes no bound data. createView tags the root view
 * with this cell, so an adapter can get the cell back from the view.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.ui.adapter.holder.AdapterCallback;
import com.quanevan.tyty.common.ui.adapter.holder.HolderFactory;
import com.quanevan.tyty.common.ui.adapter.holder.HolderFactoryImpl;
import com.quanevan.tyty.inst.R;

/**
 * 常用评价组Footer（加号+新建评价组）
 */

public class RecommendRemarkGroupEndCell implements AdapterCallback, HolderFactory
{
    /**
     * Used only to answer getCellClass.
     */
    private static HolderFactory<RecommendRemarkGroupEndCell> addGroupStatic = new HolderFactoryImpl<>(RecommendRemarkGroupEndCell.class);

    private ColorFilterTextView addGroupTextView;
    private View.OnClickListener addGroupClickListener;

    public RecommendRemarkGroupEndCell(View.OnClickListener listener)
    {
        addGroupClickListener = listener;
    }

    /**
     * Nothing to bind; the footer's content is fixed by its layout.
     */
    @Override
    public void bindData(int index, Object objectData, boolean isSelect) {
    }

    @Override
    public void bindData(int position, Object object, Object extraObject, boolean multiselect) {
        // The four-argument form drops extraObject and delegates to the three-argument form.
        bindData(position, object, multiselect);
    }

    @Override
    public void setSelectionMode(boolean multiselect) {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent)
    {
        View itemView = inflater.inflate(R.layout.cell_set_recommend_remark_group_list_end, parent, false);

        addGroupTextView = itemView.findViewById(R.id.cftvAddRemarkGroup);

        // The stored listener is called without a null check, so a footer built with null throws
        // when the text is tapped.
        addGroupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGroupClickListener.onClick(v);
            }
        });

        itemView.setTag(this);
        return itemView;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // Both inflate paths return the same view built by createView.
        return createView(inflater, parent);
    }

    @Override
    public Class getCellClass() {
        return addGroupStatic.getCellClass();
    }
}
