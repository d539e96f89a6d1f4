/*
 * Builds and fills one course row of four cells: a name cell with a check box, the creator, the
 * course type and a pricing cell, each sized by CellBuilder from a fixed width. createView keeps
 * references to the cell views and sets the holder as the row's tag so it can be found again;
 * bindData then fills name, creator, type and check state. The pricing views are looked up but
 * nothing shown here fills them.
 */
package com.quanevan.tyty.inst.ui.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.tools.LectureTypeNames;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.zhy.autolayout.AutoLinearLayout;

public class GroupCourseViewHolder implements AdapterCallback {

    /**
     * One width per cell, in the order createView builds them.
     */
    private static final float[] columnWidths = new float[]{19f, 11f, 10f, 21f};


    public ViewGroup rootLayout;
    public ViewGroup priceLayout;
    public TextView creatorText;
    public TextView typeText;

    public CheckBox checkBox;
    public TextView nameText;
    public AutoLinearLayout priceSettingButton;
    public TextView priceTitleText;

    public static float[] getColumnWidths() {
        return columnWidths;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parentView) {
        CellBuilder builder = new CellBuilder(parentView.getContext());


        // createView must run before bindData, which writes into the views saved here.
        rootLayout = (ViewGroup) builder.createCellGroup(getColumnWidths()[0], R.layout.cell_course_name);
        checkBox = (CheckBox) rootLayout.findViewById(R.id.course_checkbox);
        nameText = (TextView) rootLayout.findViewById(R.id.course_name_tv);
        creatorText = builder.createTextView(getColumnWidths()[1]);
        // 课程类型
        typeText = builder.createTextView(getColumnWidths()[2]);

        // 课程计价
        priceLayout = (ViewGroup) builder.createCellGroup(getColumnWidths()[3], R.layout.cell_course_price);
        priceTitleText = (TextView) priceLayout.findViewById(R.id.tv_course_price_title);
        priceSettingButton = (AutoLinearLayout) priceLayout.findViewById(R.id.btn_setting_price);

        // tag
        builder.getRootView().setTag(this);
        // The tag set just above is how callers get this holder back from the row view.
        return builder.getRootView();
    }

    public View inflateWithoutCheck(LayoutInflater inflater, ViewGroup parentView) {

        View itemView = createView(inflater, parentView);

        // Same row as createView, with the check box hidden.
        checkBox.setVisibility(View.GONE);

        return itemView;
    }

    /**
     * The row with its check box shown (the list's second layout; inflateWithoutCheck is the first).
     */
    public View inflateSecondLayout(LayoutInflater inflater, ViewGroup parentView) {
        return createView(inflater, parentView);
    }

    @Override
    public void bindData(int position, Object data, boolean isSelect) {

        if (data instanceof SCourseArgu) {
            SCourseArgu course = (SCourseArgu) data;
            checkBox.setChecked(isSelect);
            nameText.setText(course.title);//名称
            creatorText.setText(course.creator);//创建者


            // An offline course with a seriesId other than null or "0" is labelled as a series
            // course; e.g. seriesId "12" shows the series-course name, while "0" shows the offline
            // type.
            if (course.lectureType == eLectureType.offline && course.seriesId != null && !course.seriesId.equals("0")) {// 系列课匹配
                typeText.setText(LectureTypeNames.getTypeName(eLectureType.smartClassroom));
            } else {
                typeText.setText(LectureTypeNames.getTypeName(course.lectureType));//课程类型
            }
        }
    }


    @Override
    public void setEditable(boolean editable) {

    }
}
