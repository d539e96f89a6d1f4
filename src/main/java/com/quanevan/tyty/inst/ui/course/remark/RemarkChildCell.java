/*
 * Holds and builds the views of one student row in the remark list. createView inflates the row
 * layout, fills a new RemarkChildCell with the row's subviews and stores that holder as the view's
 * tag. RemarkStudentListPage.bindCell later reads the tag back to fill and show or hide these
 * fields. bindData and setEditMode have empty bodies, so all binding is left to that page.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.AdapterCell;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class RemarkChildCell extends AdapterCell implements AdapterCallback {
    /**
     * Shown only while the list page is in batch mode; RemarkStudentListPage.bindCell switches it
     * per row.
     */
    public AutoRelativeLayout checkboxContainer;
    public CheckBox checkBox;
    public DisguiseImageView headImg;
    public TextView nameTv;
    public TextView workStatusTv;
    public TextView getFlowersTv;
    public TextView accuracyRateTv;
    public TextView durationTv;
    public TextView goUpOntoTimesTv;

    /**
     * Holds the button for opening the remark screen; RemarkStudentListPage shows it on the
     * not-yet-remarked tab and hides operationEvaluated.
     */
    public AutoLinearLayout operationUnEvaluate;
    public ColorFiltButton goToRemark;

    /**
     * Holds the view-remark and share buttons; shown instead of operationUnEvaluate on the
     * remarked tab.
     */
    public AutoRelativeLayout operationEvaluated;
    public ColorFiltButton checkUpdateRemark;
    public ColorFiltImageView shareBtn;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.cell_list_remark_child, viewGroup, false);
        // The fields go into a new instance rather than this one, so the instance createView is
        // called on keeps null fields; callers must read the holder from the view's tag.
        RemarkChildCell cellHolder = new RemarkChildCell();
        cellHolder.checkboxContainer = view.findViewById(R.id.cell_checkbox_container);
        cellHolder.checkBox = view.findViewById(R.id.cell_checkbox);
        cellHolder.headImg = view.findViewById(R.id.cell_head_img);
        cellHolder.nameTv = view.findViewById(R.id.cell_name_tv);
        cellHolder.workStatusTv = view.findViewById(R.id.cell_work_status_tv);
        cellHolder.getFlowersTv = view.findViewById(R.id.cell_get_flowers_tv);
        cellHolder.accuracyRateTv = view.findViewById(R.id.cell_accuracy_rate_tv);
        cellHolder.durationTv = view.findViewById(R.id.cell_duration_tv);
        cellHolder.goUpOntoTimesTv = view.findViewById(R.id.cell_go_up_onto_times_tv);

        cellHolder.operationUnEvaluate = view.findViewById(R.id.cell_operation_un_evaluate);
        cellHolder.goToRemark = view.findViewById(R.id.cell_go_to_remark);

        cellHolder.operationEvaluated = view.findViewById(R.id.cell_operation_evaluated);
        cellHolder.checkUpdateRemark = view.findViewById(R.id.cell_check_update_remark);
        cellHolder.shareBtn = view.findViewById(R.id.cell_share);

        // bindCell only binds views whose tag is a RemarkChildCell, so this tag is what links a
        // recycled row back to its subviews.
        view.setTag(cellHolder);
        return view;
    }

    @Override
    public void bindData(int position, Object o, boolean b) {

    }

    @Override
    public void setEditMode(boolean editMode) {

    }
}
