/*
 * View holder for one remark-category row: an icon, a title and a nested RecyclerView of remarks.
 * createView builds the row through CellBuilder with the divider turned off, looks up the three
 * views and tags the root with this holder. Binding is done by
 * RecommendRemarkListFragment.bindCell, so bindData here does nothing.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class RecommendRemarkGroupHolder extends BaseStudentCell {
    private CellBuilder cellBuilder;

    public ImageView groupIcon;
    public ColorFilterTextView groupTitleView;
    public RecyclerView remarkListView;

    /**
     * Passes the user_head drawable to BaseStudentCell.
     */
    public RecommendRemarkGroupHolder() {
        super(R.drawable.user_head);
    }

    @Override
    public void bindData(int position, Object data, boolean isPortrait) {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Each createView call gets its own builder, so every row keeps its own root view.
        cellBuilder = new CellBuilder(parent.getContext());
        cellBuilder.setDividerEnabled(false);

        // The first argument is the single id 1 returned by getLayoutIds.
        View contentView = cellBuilder.inflate(getLayoutIds()[0], R.layout.item_recommend_remark_group);

        groupIcon = (ImageView) ViewUtils.findView(contentView, R.id.ivRecommendRemark);
        groupTitleView = (ColorFilterTextView) ViewUtils.findView(contentView, R.id.cftvRemarkGroupTitle);
        remarkListView = (RecyclerView) ViewUtils.findView(contentView, R.id.rvRemarkList);

        cellBuilder.getRootView().setTag(this);
        // Full width with wrapped height lets the row grow and shrink as the nested remark list is
        // shown or hidden.
        cellBuilder.getRootView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return cellBuilder.getRootView();
    }

    public static int[] getLayoutIds()
    {
        // Returns a new one-element array on every call.
        return new int[]{1};
    }
}
