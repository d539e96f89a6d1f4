/*
 * Builds and fills one row of the intention-student table. createView lays out six weighted
 * columns with CellBuilder and keeps references to their widgets, and bindItem or bindStudent
 * later copies a student's fields into those widgets. createView must run before any binding,
 * because the bind methods write through the fields it assigns. The row view carries this holder
 * as its tag.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SIntentionStudent;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class IntentionStudentHolder extends BaseStudentCell {

    public TextView deleteUserView;
    public TextView reasonView;
    public TextView timeView;

    public CheckBox selectCheckBox;
    public TextView nickNameView;
    public ImageView genderImgView;
    public ColorFiltButton actionButton;
    public TextView intentionView;
    public DisguiseImageView photoView;
    public TextView cityView;

    /**
     * Returns a new array of seven weights on each call. createView reads indices 1 through 6: the
     * head/name layout, city, delete user, reason, time and the button. Index 0 (weight 2) is not
     * read here.
     */
    public static int[] getColumnWeights() {
        int weights[] = {2, 9, 4, 7, 7, 5, 5};
        return weights;

    }

    public IntentionStudentHolder() {
        super(R.drawable.user_head);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        CellBuilder cellBuilder = new CellBuilder(parent.getContext());
        cellBuilder.setShowSeparator(false);

        // The first column is inflated from a layout that holds the checkbox, photo, name,
        // intention and gender views, so they are looked up inside it rather than created by the
        // builder.
        View ui = cellBuilder.addLayoutColumn(getColumnWeights()[1], R.layout.user_head_name_gender);

        selectCheckBox = ViewUtils.findView(ui, R.id.hn_checkbox);

        photoView = (DisguiseImageView) ViewUtils.findView(ui, R.id.hn_head);
        nickNameView = ViewUtils.findView(ui, R.id.hn_name_tv);
        intentionView = ViewUtils.findView(ui, R.id.hn_intention);
        genderImgView = ViewUtils.findView(ui, R.id.hn_gender);
        // The gender image is always hidden, which is why bindStudent never sets it.
        genderImgView.setVisibility(View.GONE);

        cityView = cellBuilder.addTextColumn(getColumnWeights()[2], 2);
        deleteUserView = cellBuilder.addTextColumn(getColumnWeights()[3]);

        reasonView = cellBuilder.addTextColumn(getColumnWeights()[4]);
        timeView = cellBuilder.addTextColumn(getColumnWeights()[5], 2);
        actionButton = cellBuilder.addButtonColumn(getColumnWeights()[6], R.string.button_c_zuo);

        // The holder is stored as the row view's tag so that code holding only the view can get
        // its widgets back.
        cellBuilder.getView().setTag(this);
        cellBuilder.getView().setPadding(0, 0, 0, 0);
        solid.ren.skinlibrary.b.g.a(cellBuilder.getView(), R.drawable.bg_btn_white_press);
        return cellBuilder.getView();
    }


    @Override
    public void bindItem(int index, Object data, boolean isSelection) {

        // Data of any other type is ignored, so the row keeps whatever it showed from its previous
        // binding.
        if (data instanceof SIntentionStudent) {
            bindStudent((SIntentionStudent) data);
        }

    }

    public void bindStudent(SIntentionStudent student) {
        intentionView.setText(student.intentionLevelDesc);
        // TextUtils.isEmpty is true for both null and "", so either case shows "-".
        cityView.setText(TextUtils.isEmpty(student.city) ? "-" : student.city);
        photoView.setSourceUrl(student.avatar);
        selectCheckBox.setChecked(student.isSelected);

        nickNameView.setText(student.studentName);
        deleteUserView.setText(student.deleteUser);
        reasonView.setText(student.deleteReasonDesc);

        // tmCreate goes through the shared date formatter with no null check of its own.
        timeView.setText(DateUtils.dateFormatter.format(student.tmCreate));
    }

}
