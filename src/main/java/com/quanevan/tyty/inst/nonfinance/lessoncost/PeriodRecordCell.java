/*
 * Builds one five-column row for period records and keeps its text views in public fields. bind
 * and onSelectChanged are empty, so this class never fills the row itself.
 */
package com.quanevan.tyty.inst.nonfinance.lessoncost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import solid.ren.skinlibrary.b.g;

public class PeriodRecordCell implements AdapterCallback {

    public    TextView dateView;
    public    TextView lessonNameView;
    public    TextView scoreView;
    public    TextView statusView;
    public    TextView remarkView;

    /**
     * Relative widths in creation order: date, lesson name, score, status, remark.
     */
    private static final int[] columnWidths = new int[]{6, 7, 7,5,5};

    public static int[] getColumnWidths() {
        return columnWidths;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup container) {
        CellBuilder builder = new CellBuilder(container.getContext());

        dateView = builder.addColumn(getColumnWidths()[0]);
        // Lesson name and score may wrap to two lines; the other columns use the single-line
        // addColumn.
        lessonNameView = builder.addMultiLineColumn(getColumnWidths()[1],2);
        scoreView = builder.addMultiLineColumn(getColumnWidths()[2],2);
        statusView = builder.addColumn(getColumnWidths()[3]);
        remarkView = builder.addColumn(getColumnWidths()[4]);


        // Stores this holder on the row, so code that later receives the row can get its views
        // back through getTag.
        builder.getView().setTag(this);
        g.a(builder.getView(), R.drawable.bg_btn_press);
        return builder.getView();
    }

    @Override
    public void bind(int position, Object obj, boolean isSelected) {
    }

    @Override
    public void onSelectChanged(boolean isSelected) {
    }
}
