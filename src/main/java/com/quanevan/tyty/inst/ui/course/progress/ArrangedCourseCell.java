/*
 * Builds one table row for an arranged course out of CellBuilder columns and keeps the created
 * widgets in a cell object stored as the row view's tag, so a list adapter can fetch them later
 * with getTag. Every column width is read by index from the shared columnWidths array, and
 * createView simply delegates to the static builder.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class ArrangedCourseCell extends BaseStudentCell {

    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public TextView priceView;
    public Button editButton;
    public Button viewButton;
    public ImageView deleteIcon;

    public Button countButton;
    public TextView countView;

    /**
     * Relative column weights read by index in createEditRow. Index 6 is used twice, for both the
     * count button and the count text, and the last entry evaluates to 2.5.
     */
    public static float[] columnWidths = new float[]{3f, 12f, 5f, 5f, 5f, 5f, 5f, 0.5f * 5};

    public ArrangedCourseCell() {
        super(R.drawable.ls_book_default);
    }

    public static View createEditRow(LayoutInflater layoutInflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext(), false);
        builder.setDividerVisible(false);
        ArrangedCourseCell cell = new ArrangedCourseCell();
        cell.titleView = builder.addTextView(columnWidths[0]);
        cell.subtitleView = builder.addTextView(columnWidths[1], 2);
        cell.priceView = builder.addTextView(columnWidths[2]);

        cell.timeView = builder.addTextView(columnWidths[3]);
        cell.editButton = builder.addActionButton(columnWidths[4], R.string.button_b_ji_bian);
        // The view button is added only when the session is not limited, so viewButton stays null
        // otherwise and any code using it has to check for null first.
        if ( !AppInitializer.userSession.isLimited()) {
            cell.viewButton = builder.addButton(columnWidths[5], R.string.description_c_kan);
        }

        cell.countButton = builder.addButton(columnWidths[6], R.string.button_c_kan);
        cell.countView = builder.addTextView(columnWidths[6]);

        cell.deleteIcon = builder.addImageView( columnWidths[7], R.drawable.ls_icon_material_delete);

        View view = builder.getView();
        view.setTag(cell);
        return view;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        return createEditRow(layoutInflater, parent);
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {

    }
}
