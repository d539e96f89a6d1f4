/*
 * Builds the compact lecture row that LectureListPresenter uses: CellBuilder text cells plus a
 * view button. The holder is stored as the row's tag so bindView can find its fields. Widths come
 * from a shared static array indexed by column.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.adapter.callback.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class LectureHolder implements AdapterCallback {
    /**
     * These are relative column weights. getColumnWidths returns this same array, so writing into
     * it changes the widths of every row built later.
     */
    private static final int[] columnWidths = new int[]{10, 7, 4, 6, 5, 5};

    public static int[] getColumnWidths() {
        return columnWidths;
    }

    public TextView timeView;
    public TextView titleView;
    public TextView groupNameView;
    public TextView teacherView;
    public TextView viewButton;

    public static View createView(Context context) {
        CellBuilder builder = new CellBuilder(context);
        LectureHolder holder = new LectureHolder();
        holder.timeView = builder.addText(getColumnWidths()[0], 2);
        holder.titleView = builder.addText(getColumnWidths()[1], 2);
        holder.teacherView = builder.addText(getColumnWidths()[4], 2);
        holder.groupNameView = builder.addText(getColumnWidths()[3], 2);
        holder.viewButton = builder.addButton(getColumnWidths()[5], R.string.button_c_kan);
        // Tagging the root with the holder is what lets LectureListPresenter.bindView pick the
        // compact branch through instanceof.
        builder.getView().setTag(holder);
        return builder.getView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return createView(parent.getContext());
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {

    }

    @Override
    public void setSelected(boolean selected) {

    }
}
