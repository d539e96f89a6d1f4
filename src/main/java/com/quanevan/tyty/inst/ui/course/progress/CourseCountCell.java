/*
 * Builds a course statistics row from CellBuilder columns sized by getColumnWidths and tags the
 * row view with the cell holding its widgets. It then passes the row view and the bg_btn_press
 * drawable to g.b.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import solid.ren.skinlibrary.b.g;

public class CourseCountCell extends BaseStudentCell {

    public TextView titleView;
    public TextView subtitleView;
    public TextView lessonView;
    public TextView timeView;
    public TextView statusView;
    public ColorFiltImageView deleteIcon;

    /**
     * Returns a new array on each call, so callers may change it freely. The six weights are in
     * the order title, subtitle, lesson, time, status and delete icon.
     */
    public static int[] getColumnWidths(){
        return new int[]{7, 6, 5, 4, 5, 2};
    }

    public CourseCountCell() {
        super(R.drawable.ls_book_default);
    }

    public static View newCellView(LayoutInflater layoutInflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        CourseCountCell cell = new CourseCountCell();
        cell.titleView = builder.addTextView( getColumnWidths()[0], 2);
        cell.subtitleView = builder.addTextView( getColumnWidths()[1], 2);
        cell.lessonView = builder.addTextView(getColumnWidths()[2]);

        cell.timeView = builder.addTextView( getColumnWidths()[3]);
        cell.statusView = builder.addTextView( getColumnWidths()[4], 2);
        cell.deleteIcon = builder.addImageView( getColumnWidths()[5], R.drawable.ls_icon_material_delete);
        // The delete icon is created hidden, and whoever binds the row must make it visible where
        // it applies.
        cell.deleteIcon.setVisibility(View.GONE);
        View view = builder.getView();
        view.setTag(cell);
        g.b( builder.getView(),  R.drawable.bg_btn_press );
        return view;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        return newCellView(layoutInflater, parent);
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {

    }
}
