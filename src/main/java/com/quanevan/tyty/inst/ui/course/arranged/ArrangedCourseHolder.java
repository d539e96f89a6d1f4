/*
 * Builds one four-cell row view for the arranged-course list and keeps its text cells in public
 * fields so the list's bind step can fill them. The column weights are shared with the list's
 * title row so headers and cells line up. The holder stores itself as the row view's tag, which is
 * how bindCourse gets it back. Binding and selection are left empty here.
 */
package com.quanevan.tyty.inst.ui.course.arranged;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.adapter.item.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import solid.ren.skinlibrary.b.g;

public class ArrangedCourseHolder implements AdapterCallback {

    /**
     * Relative widths for the name, group, title and count columns, in that order; createView and
     * the list's title columns both index into this array.
     */
    private final static int[] weights = {6, 7, 7, 5};

    public static int[] getWeights() {
        return weights;
    }

    public TextView nameView;
    public TextView groupView;
    public TextView titleView;
    public TextView countView;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        CellBuilder cb = new CellBuilder(parent.getContext());

        nameView = cb.addCell(getWeights()[0], Gravity.START, 2);
        groupView = cb.addCell(getWeights()[1], 2);
        titleView = cb.addCell(getWeights()[2], 2);

        countView = cb.addCell(getWeights()[3]);

        cb.getView().setTag(this);

        g.a(cb.getView(), R.drawable.bg_btn_press);

        return cb.getView();
    }

    @Override
    public void bindItem(int position, Object data, boolean isSelected) {
    }

    @Override
    public void setSelectedState(boolean selected) {

    }
}
