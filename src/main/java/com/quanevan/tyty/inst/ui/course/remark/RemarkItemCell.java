/*
 * Builds one row of a remark table as a horizontal set of weighted cells through CellBuilder, and
 * attaches a RemarkItemCell holding those cell views to the row as its tag. The last column
 * depends on eRemarkFromType: fromClass adds a class text column, fromUserInfo adds a share button
 * layout, and any other value adds neither.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import solid.ren.skinlibrary.b.g;

public class RemarkItemCell extends BaseStudentCell {
    public TextView titleView;
    public TextView dateView;
    public TextView countView;
    public TextView scoreView;
    public TextView statusView;
    public TextView classView;
    public ColorFiltButton shareButton;
    public eRemarkFromType remarkFromType;

    /**
     * Seven weights, one per possible column. Index 5 is used only for the class column and index
     * 6 only for the share column, so a row uses at most six. A new array is returned on each
     * call.
     */
    public static float[] getColumnWeights() { return new float[]{5.f, 4.f, 4.f, 5.f, 3.f, 4.f,4.f}; }

    /**
     * Each call creates its own RemarkItemCell as the row's tag. createView forwards here with its
     * own remarkFromType, so the instance it is called on is not the one attached to the row.
     */
    public static View create(LayoutInflater inflater, ViewGroup parent, eRemarkFromType type) {
        CellBuilder cb = new CellBuilder(parent.getContext());
        RemarkItemCell view = new RemarkItemCell();
        view.remarkFromType = type;
        view.titleView = cb.addStyledTextCell(RemarkItemCell.getColumnWeights()[0], 2);
        view.dateView = cb.addStyledTextCell(RemarkItemCell.getColumnWeights()[1], 2);
        view.countView = cb.addTextCell(RemarkItemCell.getColumnWeights()[2]);
        view.scoreView =   cb.addStyledTextCell(RemarkItemCell.getColumnWeights()[3], 2);
        view.statusView = cb.addStyledTextCell(RemarkItemCell.getColumnWeights()[4], 2);
        if (type == eRemarkFromType.fromClass){
            view.classView = cb.addTextCell(RemarkItemCell.getColumnWeights()[5]);
        }else if(type == eRemarkFromType.fromUserInfo){
            View shareView = cb.addLayoutCell(RemarkItemCell.getColumnWeights()[6], R.layout.remark_do_btn);
            view.shareButton = (ColorFiltButton) ViewUtils.findView(shareView, R.id.cfbShare);
        }
        cb.getRoot().setTag(view);
        g.b(cb.getRoot(), R.drawable.bg_btn_press);
        return cb.getRoot();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return RemarkItemCell.create(inflater, parent, remarkFromType);
    }

    @Override
    public void bindData(final int position, Object objData, boolean isSelected) {}


    public RemarkItemCell() { super(R.drawable.ls_book_default); }
}
