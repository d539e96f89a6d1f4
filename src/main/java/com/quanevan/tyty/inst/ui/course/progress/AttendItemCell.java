/*
 * Inflates the attendance row layout and collects its name view, two dividers and nine attendance
 * text views into a cell object set as the row's tag. A caller can then fill or blank the row
 * through that object.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;

public class AttendItemCell extends BaseStudentCell {

    public View headDivider;
    public View bottomDivider;
    public TextView nameView;
    /**
     * Nine slots, one for each attend_item id looked up in createView. clearTexts walks all of
     * them and expects every slot to be filled.
     */
    public TextView[] attendViews = new TextView[9];

    public AttendItemCell() {
        super(R.drawable.ls_head);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        // Inflated with a null parent, so the view is not attached here and the list attaches the
        // returned view itself.
        View view = layoutInflater.inflate(R.layout.cell_attend_item, null);
        AttendItemCell cell = new AttendItemCell();
        cell.headDivider = view.findViewById(R.id.head_divider);
        cell.bottomDivider = view.findViewById(R.id.bottom_divider);
        cell.nameView = view.findViewById(R.id.attend_item_name);
        cell.attendViews[0] = view.findViewById(R.id.attend_item_0);
        cell.attendViews[1] = view.findViewById(R.id.attend_item_1);
        cell.attendViews[2] = view.findViewById(R.id.attend_item_2);
        cell.attendViews[3] = view.findViewById(R.id.attend_item_3);
        cell.attendViews[4] = view.findViewById(R.id.attend_item_4);
        cell.attendViews[5] = view.findViewById(R.id.attend_item_5);
        cell.attendViews[6] = view.findViewById(R.id.attend_item_6);

        cell.attendViews[7] = view.findViewById(R.id.attend_item_7);
        cell.attendViews[8] = view.findViewById(R.id.attend_item_8);

        view.setTag(cell);
        return view;
    }

    /**
     * Blanks every attendance column but leaves the name view and dividers as they are.
     */
    public void clearTexts() {
        for (TextView view : attendViews) {
            view.setText("");
        }
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {

    }
}
