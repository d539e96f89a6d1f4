/*
 * Builds a course record row with name, date and score columns. The last column is inflated from a
 * layout that holds a text view and a delete view. All the widgets are kept in a cell object set
 * as the row's tag.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class CourseRecordCell extends BaseStudentCell {

    /**
     * Weights in the order name, date, score and content. getColumnWidths returns this same array,
     * so writing to it changes the widths of every row built afterwards.
     */
    private static final int[] columnWidths = {7, 6, 5, 12};

    public TextView nameView;
    public TextView scoreView;
    public TextView dateView;
    public TextView contentView;
    public View deleteView;

    public static int[] getColumnWidths() {
        return columnWidths;
    }

    public CourseRecordCell() {
        super(R.drawable.ls_book_default);
    }

    public static View newCellView(LayoutInflater layoutInflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        CourseRecordCell cell = new CourseRecordCell();
        cell.nameView = builder.addTextView( getColumnWidths()[0], 2);
        cell.dateView = builder.addTextView( getColumnWidths()[1], 2);

        cell.scoreView = builder.addTextView(getColumnWidths()[2], 3);
        // The last column is a nested layout, so its text and delete views are found inside it
        // instead of being added as separate columns.
        View contentView = builder.addLayout(getColumnWidths()[3], R.layout.cell_textview_delete );
        cell.contentView = contentView.findViewById( R.id.cell_textview_tv );
        cell.deleteView = contentView.findViewById( R.id.cell_textview_delete);

        View view = builder.getView();
        view.setTag(cell);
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
