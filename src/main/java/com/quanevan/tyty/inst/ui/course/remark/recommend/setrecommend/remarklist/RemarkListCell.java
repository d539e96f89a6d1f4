/*
 * Builds the view for one remark row and exposes its child views as public fields, which
 * GroupRemarkListSubview fills when it binds a remark. createView tags the root with this cell so
 * the subview can recover it from a recycled view.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.remarklist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.zhy.autolayout.AutoRelativeLayout;

public class RemarkListCell extends BaseStudentCell {

    public RemarkListCell() {
        super(R.drawable.user_head);
    }

    private CellBuilder cellBuilder;
    public ImageView selectImage;

    public AutoRelativeLayout groupTitleLayout;
    public TextView nameText;
    public ColorFiltImageView editButton;
    public AutoRelativeLayout deleteLayout;
    public ColorFiltImageView deleteButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // The builder is created per row, disabled, and inflates item_remark_list2; every child
        // view is then looked up from that root.
        cellBuilder = new CellBuilder(parent.getContext());
        cellBuilder.setEnabled(false);
        View rootView = cellBuilder.inflate(1f, R.layout.item_remark_list2);
        selectImage = ViewUtils.findView(rootView, R.id.ivRemarkSelect);
        groupTitleLayout = ViewUtils.findView(rootView, R.id.llRemarkGroupTitle);
        nameText = ViewUtils.findView(rootView, R.id.tvRemarkName);
        editButton = ViewUtils.findView(rootView, R.id.cfivEdit);
        deleteLayout = ViewUtils.findView(rootView, R.id.rlDelete);
        deleteButton = ViewUtils.findView(rootView, R.id.cfivDelete);

        // bindRemarkItem skips any view whose tag is not a RemarkListCell, so this tag is what
        // makes the row bindable.
        cellBuilder.getView().setTag(this);

        // Rows span the list width and size to their content.
        cellBuilder.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cellBuilder.getView();
    }

    @Override
    public void bindData(int position, Object data, boolean isLastCell) {

    }

}
